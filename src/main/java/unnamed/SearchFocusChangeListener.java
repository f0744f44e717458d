/*
 * When the search field gains focus, shows the soft keyboard for it and makes the cancel view
 * visible. Losing focus does nothing here, so the cancel view stays visible after focus leaves.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {

  final ChooseContactsActivity activity;

  public SearchFocusChangeListener(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      InputMethodUtils.showSoftInput(activity, ChooseContactsActivity.getSearchEdit(activity));
      ChooseContactsActivity.getCancelView(activity).setVisibility(View.VISIBLE);
    }
  }
}
