/*
 * Parses the more-page reply into CpUserEntity rows, records each in the manager's userCache by
 * main name, and posts GET_CP_MORE_SUCCESS carrying the list through EventBus. A non-zero errcode
 * or any parse exception goes to notifyFailure(false), which posts GET_CP_MORE_FAIL.
 */
package unnamed;

import com.android.volley.Response;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

class MoreResponseListener
        implements Response.Listener {
    final CpManager manager;

    MoreResponseListener(CpManager cpManager) {
        manager = cpManager;
    }

    public void onResponse(Object response) {
        handleMoreResponse((String) response);
    }

    public void handleMoreResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int errCode = json.getInt("errcode");
            if (errCode == 0) {
                // getting recommend list successed
                List<CpUserEntity> cpList = new ArrayList<CpUserEntity>();
                JSONArray jsonArray = json.getJSONArray("data");
                // JSONArray.isNull is true past the end as well as for a JSON null, so the loop
                // stops at the first null entry or at the end of the array.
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
                    entity.setBirthday(obj.getString("birthday"));
                    // is_invited seeds the state, then a peer already in the contact list is
                    // forced to 2 whatever the server said.
                    entity.setState(obj.getInt("is_invited"));
                    // already a contact
                    if (IMContactManager.instance().findContact(entity.getPeerId()) != null) {
                        entity.setState(2);
                    }
                    cpList.add(entity);
                    // An exception on a later entry still leaves the earlier entries in userCache,
                    // though no list is posted.
                    manager.userCache.put(entity.getMainName(), entity);
                }
                CpResultType type = CpResultType.GET_CP_MORE_SUCCESS;
                // The list is stored on the shared enum constant, so each success replaces the
                // list seen by every holder of GET_CP_MORE_SUCCESS.
                type.setList(cpList);
                EventBus.getDefault().post(type);
            } else { // fail
                manager.notifyFailure(false);
            }
        } catch (Exception e) {
            manager.notifyFailure(false);
            AppLogger.error(CpManager.TAG, e.toString());
        }
    }

}
