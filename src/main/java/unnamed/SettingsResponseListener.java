/*
 * Volley listener that saves the settings returned for the add-user-name screen. onResponse casts
 * the response to String and hands it to parseSettings. parseSettings stores the data object
 * through SettingEntity.saveSettings when the reply reports success.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

import org.json.JSONObject;

public class SettingsResponseListener implements Response.Listener {
    final AddUserNameActivity activity;

    public SettingsResponseListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onResponse(Object response) {
        String stringResponse = (String) response;
        parseSettings(stringResponse);
    }

    public void parseSettings(String response) {
        if (response == null) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when errorcode is absent or not a number, so such a reply counts as
            // success.
            final int errorCode = jsonObject.optInt("errorcode");
            if (errorCode == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    SettingEntity.saveSettings(data.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.errorAndSave(AddUserNameActivity.getLogTag(), Log.getStackTraceString(e));
        }
    }
}
