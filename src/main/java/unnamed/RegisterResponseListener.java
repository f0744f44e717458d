/*
 * Parses the register-page reply into CpUserEntity entries, caches each in CpManager's userCache
 * by main name, and posts GET_CP_AFTER_REGISTER_SUCCESS with the list. A non-zero errcode or any
 * exception posts GET_CP_AFTER_REGISTER_FAIL directly rather than through notifyFailure.
 */
package unnamed;

import com.android.volley.Response;
import com.prirara.msg.db.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

class RegisterResponseListener
        implements Response.Listener {
    final CpManager manager;

    RegisterResponseListener(CpManager cpManager) {
        manager = cpManager;
    }

    public void onResponse(Object response) {
        handleRegisterResponse((String) response);
    }

    public void handleRegisterResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.getInt("errcode");
            if (errCode == 0) {
                // getting recommend list successed
                List<CpUserEntity> cpList = new ArrayList<CpUserEntity>();
                JSONArray jsonArray = json.getJSONArray("data");
                // The loop ends at the first index where isNull is true, which covers both a JSON
                // null and running past the last element.
                for (int i = 0; !jsonArray.isNull(i); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    CpUserEntity entity = new CpUserEntity();
                    entity.setPeerId(obj.getLong("id"));
                    entity.setMainName(obj.getString("username"));
                    entity.setNickName(obj.getString("nickname"));
                    entity.setAvatar(obj.getString("avatar"));
                    entity.setGender(UserEntity.Gender.getByString(obj.getString("gender"))
                            .getValue());
                    entity.setBackGroundColor(obj.getInt("lucky_color"));
                    // No is_invited field is read here, so every entry from this reply starts at
                    // state 0, the int default.
                    entity.setBirthday(obj.getString("birthday"));
                    cpList.add(entity);
                    // A getString or getInt on a missing field throws and ends the loop; entries
                    // already cached stay in userCache.
                    manager.userCache.put(entity.getMainName(), entity);
                }
                CpResultType type = CpResultType.GET_CP_AFTER_REGISTER_SUCCESS;
                // Setting the list on the enum constant replaces the list any earlier holder of
                // that constant sees.
                type.setList(cpList);
                EventBus.getDefault().post(type);
            } else { // fail
                EventBus.getDefault().post(CpResultType.GET_CP_AFTER_REGISTER_FAIL);
            }
        } catch (Exception e) {
            EventBus.getDefault().post(CpResultType.GET_CP_AFTER_REGISTER_FAIL);
            AppLogger.error(CpManager.TAG, e.toString());
        }
    }

}
