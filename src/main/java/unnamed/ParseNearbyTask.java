/*
 * Parses the nearby JSON off the UI thread and reports the result through sticky events. On
 * errcode 0 it deserializes "data" into entities and marks each as friend or not by looking it up
 * in IMContactManager. On page 1 it also puts the current user first if the list did not already
 * include them. Other codes and JSON errors post a failure event, except 9030127, which posts
 * ACCOUNT_DANGER.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.app.nearby.model.NearByEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ParseNearbyTask extends AsyncTask {

    final NearbyResponseListener listener;

    ParseNearbyTask(NearbyResponseListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Set when any entry's id equals the logged-in user's id.
        boolean isExist = false;
        try {
            String strResult = (String) objects[0];
            JSONObject object = new JSONObject(strResult);
            int errocde = object.getInt("errcode");
            if (errocde == 0) {
                List<NearByEntity> nearByList = new ArrayList<>();
                JSONArray res = object.getJSONArray("data");
                Gson helper = new Gson();
                List<NearByEntity> items = helper.fromJson(res.toString(), new NearbyListTypeToken(this).getType());
                nearByList.addAll(items);
                for (NearByEntity entity : nearByList) {
                    if (entity.getId() == AccountManager.getInstance().getUserId())
                        isExist = true;
                    // is_friend becomes 1 for a known contact and 0 otherwise, overwriting any
                    // value from the JSON.
                    if (IMContactManager.instance().findContact(entity.getId()) != null) {
                        entity.setIs_friend(1);
                    } else {
                        entity.setIs_friend(0);
                    }
                }
                if (!isExist && listener.page == 1) {
                    NearByEntity me = NearByEntity.buildNearByEntity(AccountManager.getInstance().buildUserEntity());
                    nearByList.add(0, me);
                }
                // The list is set on the enum constant itself, so the constant holds the latest
                // posted list.
                NearByResult result = NearByResult.GET_NEARBY_SUCCESS;
                result.setNearByList(nearByList);
                listener.manager.postEvent(result);
            } else if (errocde == 9030127) {
                listener.manager.postEvent(NearByResult.ACCOUNT_DANGER);
                AppLogger.logPanic("http#get nearby data error " + object.getString("msg"));
            } else {
                listener.manager.postEvent(NearByResult.GET_NEARBY_FAILED);
                AppLogger.logPanic("http#get nearby data error " + object.getString("msg"));
            }
        } catch (JSONException e) {
            listener.manager.postEvent(NearByResult.GET_NEARBY_FAILED);
            AppLogger.logPanic("http#get nearby data Jsonexception");
        }
        // No result is returned; everything is delivered through events.
        return null;
    }
}
