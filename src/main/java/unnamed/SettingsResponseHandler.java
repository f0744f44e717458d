/*
 * Saves server settings. When the reply parses as JSON and its errorcode is 0, the data object is
 * turned back into a string and passed to SettingEntity.saveSettings.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

import org.json.JSONObject;

class SettingsResponseHandler implements Response.Listener<String> {

    SettingsResponseHandler(AccountManager userManager) {
        mAccountManager = userManager;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                JSONObject responseJson = new JSONObject(response);
                // optInt returns 0 for a missing errorcode key, so a reply without that key counts
                // as success.
                int errorcode = responseJson.optInt("errorcode");
                if(errorcode == 0){
                    JSONObject data = responseJson.optJSONObject("data");
                    // Without a data object nothing is saved.
                    if(data != null)
                        SettingEntity.saveSettings(data.toString());
                }
            }catch (Exception e){
                // Failures are only logged, since this handler has no callback.
                e.printStackTrace();
                AppLogger.errorAndSave("UserManager", Log.getStackTraceString(e));
            }
        }
    }

    final AccountManager mAccountManager;
}
