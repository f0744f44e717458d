/*
 * Parses emotion groups from a response's data array, stores them in the activity and in the local
 * database, then posts an adapter refresh to the UI thread. The page counter advances on every
 * response, whether or not it parses.
 */
package unnamed;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionGroupResponseListener implements Response.Listener {
    final EmotionActivity activity;

    public EmotionGroupResponseListener(EmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String resp = (String) response;
        parseEmotionGroups(resp);
    }

    public void parseEmotionGroups(String response) {
        EmotionActivity.setLoading(activity, false);
        // This listener and EmotionListResponseListener both call nextPage and check for 2, and
        // refreshes set the page to 0 before sending both requests. If nextPage adds one, loading
        // hides when the second reply arrives.
        EmotionActivity.nextPage(activity);
        if (EmotionActivity.getPage(activity) >= 2) {
            activity.runOnUiThread(new EmotionGroupHideLoadingRunnable(this));
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                Gson gsonHelper = new Gson();
                Type listType = new EmotionTypeToken(this).getType();
                JSONArray emojiArray = jsonObject.optJSONArray("data");
                if (emojiArray != null) {
                    List<Emotion> newEmotions = gsonHelper.fromJson(emojiArray.toString(), listType);
                    EmotionActivity.setEmotions(activity, newEmotions);
                    // The database receives the list read back through getEmotions after
                    // setEmotions, not the raw parsed list.
                    EmotionDbManager.getInstance().saveEmotions(EmotionActivity.getEmotions(activity));
                    activity.runOnUiThread(new EmotionGroupListUpdateRunnable(this));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
