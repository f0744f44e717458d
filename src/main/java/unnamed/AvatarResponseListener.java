/*
 * Volley listener that parses a JSON reply. When the reply flags a default avatar, it saves that
 * avatar URL, clears the disk avatar and posts a sticky AvatarEvent.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

class AvatarResponseListener implements Response.Listener {
    final IdentityClickListener controller;

    AvatarResponseListener(IdentityClickListener times) {
        super();
        this.controller = times;
    }

    @Override
    public void onResponse(Object s) {
        // Assumes the response is a String; any other type throws ClassCastException.
        handleAvatarJson((String) s);
    }

    public void handleAvatarJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing errcode also reads as 0 through optInt, so it counts as success.
            if (object.optInt("errcode") == 0) {
                JSONObject data = object.optJSONObject("data");
                // Without data or with default_avatar other than 1, nothing is saved or posted.
                if (data != null && data.optInt("default_avatar") == 1) {
                    String imgUrl = data.optString("avatar");
                    SettingEntity.saveAvatar(imgUrl);
                    SettingEntity.saveDiskAvatar(null);
                    AvatarEvent event = new AvatarEvent();
                    event.setAvatarUrl(imgUrl);
                    // Sticky, so subscribers that register later still receive the latest avatar.
                    EventBus.getDefault().postSticky(event);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
