/*
 * On click, calls the chooser activity's scrollAboveKeyboard helper first and then finishes the
 * activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class CancelClickListener implements View.OnClickListener {

  final ChooseContactsActivity activity;

  public CancelClickListener(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ChooseContactsActivity.scrollAboveKeyboard(activity);
    activity.finish();
  }
}
