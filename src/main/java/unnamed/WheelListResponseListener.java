/*
 * Parses the flash list response synchronously inside onResponse, unlike the nearby path, which
 * uses an AsyncTask. On errcode 0 it builds a WheelEntity list, marks each sender as friend or not
 * through IMContactManager, and posts the list as BE_WHEEL_LIST_SUCCESS. Other codes and JSON
 * errors post BE_WHEEL_LIST_FAILED.
 */
package unnamed;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.app.nearby.model.WheelEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WheelListResponseListener implements Response.Listener {
    final NearbyRequestManager manager;

    WheelListResponseListener(NearbyRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object object) {
        parseWheelListResponse((String) object);
    }

    public void parseWheelListResponse(String strResult) {
        try {
            JSONObject object = new JSONObject(strResult);
            int errocde = object.getInt("errcode");
            if (errocde == 0) {
                List<WheelEntity> nearByList = new ArrayList<>();
                Gson helper = new Gson();
                // optJSONArray returns null when "data" is missing or not an array, and "" is
                // parsed instead. Gson returns null for empty input, which the next check covers.
                JSONArray array = object.optJSONArray("data");
                List<WheelEntity> items = helper.fromJson(
                        (array != null) ? array.toString() : "", new WheelListTypeToken(this).getType());
                // A null or empty result still posts success, with an empty list.
                if (items != null && items.size() != 0) {
                    nearByList.addAll(items);
                    for (WheelEntity entity : nearByList) {
                        if (IMContactManager.instance().findContact(entity.getFrom_user().getId()) != null) {
                            entity.getFrom_user().setIs_friend(1);
                        } else {
                            entity.getFrom_user().setIs_friend(0);
                        }
                    }
                }
                // The list is stored on the enum constant before it is posted.
                NearByResult result = NearByResult.BE_WHEEL_LIST_SUCCESS;
                result.setWheelList(nearByList);
                manager.postEvent(result);
            } else {
                manager.postEvent(NearByResult.BE_WHEEL_LIST_FAILED);
                AppLogger.logPanic("http#get bewheel list ata error " + object.optString("msg"));
            }
        } catch (JSONException e) {
            manager.postEvent(NearByResult.BE_WHEEL_LIST_FAILED);
            AppLogger.logPanic("http#get bewheel list data Jsonexception");
        }
    }
}
