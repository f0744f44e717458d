/*
 * Starts a broadcast send on click. A null or empty selection only shows a toast and returns.
 * Otherwise it logs an analytics event, calls scrollAboveKeyboard, shows the loading dialog, and
 * then calls the activity's refreshContacts helper.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class SendClickListener implements View.OnClickListener {

  final ChooseContactsActivity activity;

  public SendClickListener(ChooseContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (null == ChooseContactsActivity.getSelectedUsers(activity)
      || 0 == ChooseContactsActivity.getSelectedUsers(activity).size()) {
      ToastUtils.showGrayToast(activity, activity.getText(R.string.choose_least_one));
      return;
    }
    AnalyticsUtil.onEventWithParam(
      "send",
      "\u70b9\u51fb\u53d1\u9001",
      "\u7fa4\u53d1\u70b9\u51fb\u53d1\u9001");
    ChooseContactsActivity.scrollAboveKeyboard(activity);
    activity.showLoadingDialog(activity, R.string.send_to_multiusers);
    ChooseContactsActivity.refreshContacts(activity);
  }
}
