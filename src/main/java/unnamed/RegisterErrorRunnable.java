/*
 * Shows an account-creation failure from AccountRegisterCallback on the UI thread. It dismisses
 * the loading dialog, reacts to specific errcode values and shows a red toast with the server's
 * msg or register_create_acct_fail.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterErrorRunnable implements Runnable {
    final String message;
    final AccountRegisterCallback callback;

    RegisterErrorRunnable(AccountRegisterCallback self, String m) {
        callback = self;
        message = m;
    }

    @Override
    public void run() {
        AddUserNameActivity.dismissLoadingDialog(callback.activity);
        String defaultError = callback.activity.getString(R.string.register_create_acct_fail);
        String error = defaultError;
        if (message != null) {
            try {
                final JSONObject jsonObject = new JSONObject(message);
                // msg is read before errcode, so a body with msg but no errcode falls into the
                // catch and resets to the default text.
                error = jsonObject.getString("msg");
                final int errorCode = jsonObject.getInt("errcode");
                // Codes 20181 and 9021015 show the login helper with register_timeout and still
                // fall through to the toast below.
                if (errorCode == 20181 || errorCode == 9021015) {
                    AddUserNameActivity.getLoginHelper(callback.activity).setMessage(R.string.register_timeout);
                    AddUserNameActivity.getLoginHelper(callback.activity).show();
                } else if (errorCode == 9023004 || errorCode == 9021019) {
                    AddUserNameActivity.finishWithName(callback.activity);
                    ToastUtils.showRedToast(AddUserNameActivity.getContext(callback.activity), error);
                    // Returning here keeps the toast at the end from showing the message a second
                    // time.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                error = defaultError;
            }
        }
        ToastUtils.showRedToast(AddUserNameActivity.getContext(callback.activity), error);
    }
}
