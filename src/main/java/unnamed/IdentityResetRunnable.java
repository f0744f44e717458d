/*
 * Applies the server reply to picking a listed identity, on the UI thread. The loading dialog, the
 * input and the keyboard are cleared first, whatever the reply. With errcode 0 the custom identity
 * is cleared, the entity's name becomes the saved tag, the data and view are refreshed and the
 * changed flag is set. Otherwise the server's msg is shown.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

import org.json.JSONException;
import org.json.JSONObject;

class IdentityResetRunnable implements Runnable {
    final IdentityResetResponseListener outer;
    final String response;

    IdentityResetRunnable(IdentityResetResponseListener identityResetResponseListener, String str) {
        this.outer = identityResetResponseListener;
        this.response = str;
    }

    @Override
    public void run() {
        outer.activity.dismissLoadingDialog();
        AnonymityIdentityActivity.resetIdentityInput(outer.activity);
        InputMethodUtils.hideSoftInput(outer.activity);
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errcode") == 0) {
                HighChatPreferences.setAnonymityUserCustomerIdentity(null);
                SettingEntity.saveTag(outer.entity.getName());
                AnonymityIdentityActivity.reloadIdentityData(outer.activity);
                AnonymityIdentityActivity.updateCustomIdentityView(outer.activity);
                AnonymityIdentityActivity.setIdentityChanged(outer.activity, true);
                return;
            }
            AnonymityIdentityActivity.showErrorMessage(outer.activity, json.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
