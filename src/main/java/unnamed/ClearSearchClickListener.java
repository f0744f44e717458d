/*
 * On click, empties the chooser's search field in place by clearing its current Editable rather
 * than setting new text.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class ClearSearchClickListener implements View.OnClickListener {

  final ChooseContactsActivity activity;

  public ClearSearchClickListener(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ChooseContactsActivity.getSearchEdit(activity).getText().clear();
  }

}
