/*
 * UI-thread task that handles a server reply to a CP change.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeCPSuccessTask implements Runnable {
    final ChangeCPResponseCallback parent;
    final JSONObject response;

    ChangeCPSuccessTask(ChangeCPResponseCallback owner, JSONObject json) {
        this.parent = owner;
        this.response = json;
    }

    @Override
    public void run() {
        // The change counts as successful only when the response is non-null and its errcode is 0.
        // Any other case falls through to the failure dialog at the end.
        boolean isSuccess = false;
        if (response != null) {
            try {
                // A reply without an integer errcode throws here; the exception is printed and the
                // change is treated as failed.
                int errorCode = response.getInt("errcode");
                if (errorCode == 0) {
                    isSuccess = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (isSuccess) {
                // On success the new state is stored in AccountManager, then the icons are updated
                // so that one of the two is visible and the other invisible.
                AccountManager.getInstance().setCpOpenClose(ChangeCPActivity.isCpOpen(parent.activity));

                if (ChangeCPActivity.isCpOpen(parent.activity)) {
                    ChangeCPActivity.getOpenIcon(parent.activity).setVisibility(View.VISIBLE);
                    ChangeCPActivity.getCloseIcon(parent.activity).setVisibility(View.INVISIBLE);
                } else {
                    ChangeCPActivity.getOpenIcon(parent.activity).setVisibility(View.INVISIBLE);
                    ChangeCPActivity.getCloseIcon(parent.activity).setVisibility(View.VISIBLE);
                }
                // The loading dialog is dismissed before the success dialog appears.
                // ChangeCPCompleteListener finishes the activity when the user confirms.
                ChangeCPActivity.dismissLoadingDialog(parent.activity);
                ChangeCPActivity.showResult(parent.activity, true, R.string.settings_change_success,
                        new ChangeCPCompleteListener(this));
                return;
            }
        }
        // Reached for a null response, a nonzero errcode or a parse error. The icons stay as they
        // were.
        ChangeCPActivity.dismissLoadingDialog(parent.activity);
        ChangeCPActivity.showResult(parent.activity, false,
                parent.activity.getString(R.string.settings_change_fail));
    }
}
