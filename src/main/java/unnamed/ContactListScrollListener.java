/*
 * Calls the chooser activity's scrollAboveKeyboard helper when the user starts dragging the
 * contact list. Only SCROLL_STATE_TOUCH_SCROLL triggers it; fling and idle states, and every
 * onScroll update, do nothing.
 */
package unnamed;

import android.widget.AbsListView;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class ContactListScrollListener implements AbsListView.OnScrollListener {

  final ChooseContactsActivity activity;

  public ContactListScrollListener(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch(scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        ChooseContactsActivity.scrollAboveKeyboard(activity);
        break;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }
}
