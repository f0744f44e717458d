/*
 * Applies a shield-contact update reply on the UI thread. When errcode is 0, it stores the new
 * setting as find-mobile-contact, the inverse of shield, and shows or hides the search readme
 * view. The success result is then shown for any errcode that can be read.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneAndPrivacySuccessRunnable implements Runnable {
    final PhoneAndPrivacyRequestCallback listener;
    final JSONObject response;

    PhoneAndPrivacySuccessRunnable(final PhoneAndPrivacyRequestCallback listener, final JSONObject response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        // This call sits before the try, so the loading dialog closes even when errcode is missing
        // and the JSONException skips the result.
        PhoneAndPrivacyActivity.dismissLoadingDialog(this.listener.activity);
        try {
            if(this.response.getInt("errcode") == 0) {
                AccountManager.getInstance().setFindMobileContact(!PhoneAndPrivacyActivity.isShieldContactEnabled(this.listener.activity));
                // With shield on the readme is VISIBLE. With shield off it is GONE and takes no
                // layout space.
                PhoneAndPrivacyActivity.getSearchReadmeView(this.listener.activity).setVisibility((PhoneAndPrivacyActivity.isShieldContactEnabled(this.listener.activity)) ? View.VISIBLE : View.GONE);
            }
            PhoneAndPrivacyActivity.showResult(this.listener.activity, true, R.string.settings_set_ok);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
