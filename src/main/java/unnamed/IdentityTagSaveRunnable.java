/*
 * Applies the server reply to saving a typed identity, on the UI thread. The loading dialog, the
 * input and the keyboard are cleared first. With errcode 0 the name is stored as both the custom
 * identity and the tag, a success dialog appears and the view refreshes. Otherwise the server's
 * msg is shown.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

import org.json.JSONException;
import org.json.JSONObject;

class IdentityTagSaveRunnable implements Runnable {
    final IdentityTagResponseListener outer;
    final String tag;

    IdentityTagSaveRunnable(IdentityTagResponseListener identityTagResponseListener, String str) {
        this.outer = identityTagResponseListener;
        this.tag = str;
    }

    @Override
    public void run() {
        outer.activity.dismissLoadingDialog();
        AnonymityIdentityActivity.resetIdentityInput(outer.activity);
        InputMethodUtils.hideSoftInput(outer.activity);
        try {
            // Here tag holds the raw reply body, while outer.tag is the identity name that was
            // sent and gets stored below.
            JSONObject json = new JSONObject(tag);
            if (json.optInt("errcode") == 0) {
                HighChatPreferences.setAnonymityUserCustomerIdentity(outer.tag);
                SettingEntity.saveTag(outer.tag);
                AnonymityIdentityActivity.showChangeSuccessDialog(outer.activity, outer.activity.getString(R.string.settings_change_success), outer.tag);
                AnonymityIdentityActivity.updateCustomIdentityView(outer.activity);
                return;
            }
            AnonymityIdentityActivity.showErrorMessage(outer.activity, json.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
