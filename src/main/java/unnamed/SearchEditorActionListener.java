/*
 * On any editor action from the search field, hides the soft keyboard and refreshes the
 * selected-contact views. Returning false leaves the action unconsumed, so the field's default
 * handling still runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

  final ChooseContactsActivity activity;

  public SearchEditorActionListener(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    InputMethodUtils.hideSoftInput(activity);
    ChooseContactsActivity.refreshSelectedViews(activity);
    return false;
  }
}
