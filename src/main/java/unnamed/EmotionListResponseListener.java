/*
 * Builds the activity's hot details from a response's data array. Gson turns the array into
 * Emotion groups, and each group is paired in a new EmotionDetail with the emoticons parsed from
 * its matching JSON element. Each successful parse replaces the hot details list, then posts an
 * adapter refresh to the UI thread.
 */
package unnamed;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionListResponseListener implements Response.Listener {
    final EmotionActivity activity;


    public EmotionListResponseListener(EmotionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Object response) {
        String resp = (String) response;
        parseEmotionList(resp);
    }

    public void parseEmotionList(String response) {
        EmotionActivity.setLoading(activity, false);
        // Advances the shared page counter even when parsing later fails. Loading hides only once
        // the counter reaches 2, as in EmotionGroupResponseListener.
        EmotionActivity.nextPage(activity);
        if (EmotionActivity.getPage(activity) >= 2) {
            activity.runOnUiThread(new HideLoadingRunnable(this));
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            Gson gsonHelper = new Gson();
            Type listType = new EmotionListTypeToken(this).getType();
            JSONArray emotionsArray = jsonObject.optJSONArray("data");
            if (emotionsArray != null) {
                ArrayList<Emotion> emotions = gsonHelper.fromJson(emotionsArray.toString(), listType);

                // A fresh list replaces any earlier hot details, so a refresh does not append to
                // the old entries.
                EmotionActivity.setHotDetails(activity, new ArrayList<EmotionDetail>());

                int ems = 0;
                for (Emotion item : emotions) {
                    EmotionDetail detail = new EmotionDetail();
                    detail.setEmotion(item);
                    // ems follows the loop position, so each Emotion reads the raw JSON element at
                    // the same index, e.g. the third group reads element 2's emoticons.
                    JSONObject itemObj = emotionsArray.optJSONObject(ems);
                    if (itemObj != null) {

                        JSONArray array = itemObj.optJSONArray("emoticons");
                        if (array != null) {
                            Type listEmotionItems = new EmotionItemListTypeToken(this).getType();
                            ArrayList<EmotionItem> items = gsonHelper.fromJson(array.toString(), listEmotionItems);
                            for (EmotionItem childItem : items) {
                                // Each emoticon records its group's id as gid.
                                childItem.setGid(item.getId());
                            }
                            detail.setEmoticons(items);
                        }
                    }

                    // A group whose element has no emoticons array is still added, with no
                    // emoticons set.
                    EmotionActivity.getHotDetails(activity).add(detail);
                    ems += 1;
                }

                activity.runOnUiThread(new EmotionListUpdateRunnable(this));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

}
