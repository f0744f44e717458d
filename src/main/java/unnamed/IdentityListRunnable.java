/*
 * Applies an identity list response on the UI thread. For errcode 0 with a data array, Gson turns
 * the array into IdentityEntity objects. The current tag is kept as the custom identity when the
 * list lacks it, the raw response is cached and the list goes to the adapter. The loading dialog
 * closes in every case.
 */
package unnamed;

import com.google.gson.Gson;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;
import com.selravik.wheetalk.app.anonymity.entity.IdentityEntity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class IdentityListRunnable implements Runnable {
    final IdentityListResponseListener outer;
    final JSONObject response;

    IdentityListRunnable(IdentityListResponseListener identityListResponseListener, JSONObject json) {
        this.outer = identityListResponseListener;
        this.response = json;
    }

    @Override
    public void run() {
        JSONArray array;
        // optInt gives 0 for a missing errcode, so a reply without errcode but with a data array
        // is still applied. Any other errcode, or no data array, skips to closing the dialog.
        if (response.optInt("errcode") == 0 && (array = response.optJSONArray("data")) != null) {
            Type type = new IdentityParseTypeToken(this).getType();
            List<IdentityEntity> list = (List) new Gson().fromJson(array.toString(), type);
            String tag = SettingEntity.getTag();
            // A saved tag that the server list doesn't contain is stored as the user's custom
            // identity, and the custom identity view is refreshed.
            if (AnonymityIdentityActivity.isActive(outer.activity) && !AnonymityIdentityActivity.containsTag(outer.activity, tag, list)) {
                HighChatPreferences.setAnonymityUserCustomerIdentity(tag);
                AnonymityIdentityActivity.updateCustomIdentityView(outer.activity);
            }
            // The whole response, not only the array, is cached, and this happens even when the
            // activity is no longer active.
            HighChatPreferences.setAnonymityIdentityData(response.toString());
            if (AnonymityIdentityActivity.isActive(outer.activity)) {
                AnonymityIdentityActivity.getListView(outer.activity).post(new IdentityAdapterUpdateRunnable(this, list));
            }
        }
        outer.activity.dismissLoadingDialog();
    }
}
