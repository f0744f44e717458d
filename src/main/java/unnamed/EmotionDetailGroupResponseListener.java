package unnamed;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionDetailGroupResponseListener implements Response.Listener {
    final EmotionDetailActivity activity;


    public EmotionDetailGroupResponseListener(EmotionDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Object response) {
        // The response must be a String; any other type throws ClassCastException here.
        String resp = (String) response;
        parseDetail(resp);
    }

    public void parseDetail(String response) {
        // Loading ends before parsing, so a body that fails to parse still leaves the screen out
        // of its loading state.
        EmotionDetailActivity.setLoading(activity, false);
        activity.runOnUiThread(new DetailHideLoadingRunnable(this));

        try {
            // A body that is not a JSON object throws JSONException. The catch only prints it, so
            // no further runnable is posted.
            JSONObject jsonObject = new JSONObject(response);
            Gson gsonHelper = new Gson();
            AppLogger.debug("response:", response);
            if (jsonObject != null) {
                JSONObject dataObj = jsonObject.optJSONObject("data");
                if (dataObj != null) {
                    activity.runOnUiThread(new DetailShowRunnable(this));

                    Emotion emotion = gsonHelper.fromJson(dataObj.toString(), Emotion.class);
                    EmotionDetail detail = new EmotionDetail();

                    if (dataObj != null) {
                        JSONArray itemsArray = dataObj.optJSONArray("emoticons");
                        if (itemsArray != null) {
                            Type listEmotionItems = new EmotionItemTypeToken(this).getType();
                            ArrayList<EmotionItem> items = gsonHelper.fromJson(itemsArray.toString(), listEmotionItems);
                            // Every emoticon gets the group's id as its gid.
                            for (EmotionItem childItem : items) {
                                childItem.setGid(emotion.getId());
                            }
                            detail.setEmoticons(items);
                        }
                    }


                    if (dataObj != null) {
                        JSONArray groupsArray = dataObj.optJSONArray("other_groups");
                        ArrayList<Emotion> emotions = null;
                        // An absent or empty other_groups array hides the share list and
                        // description instead.
                        if (groupsArray != null && groupsArray.length() > 0) {
                            Type listEmotions = new EmotionGroupTypeToken(this).getType();
                            emotions = gsonHelper.fromJson(groupsArray.toString(), listEmotions);
                            EmotionDbManager.getInstance().saveEmotions(emotions);
                            // Each other group takes the main group's author.
                            for (Emotion em : emotions) {
                                em.setAuthor(emotion.getAuthor());
                            }
                            activity.runOnUiThread(new DetailOtherGroupsRunnable(this, emotions));
                        } else {
                            activity.runOnUiThread(new DetailHideSectionsRunnable(this));
                        }

                        JSONObject copyrightObj = dataObj.optJSONObject("ext");
                        // Posted even when ext is missing; the runnable then leaves the text
                        // alone.
                        activity.runOnUiThread(new DetailCopyrightRunnable(this, copyrightObj));
                    }
                    // Keep the locally stored download state, or store the emotion if it is new
                    Emotion toshow = EmotionDbManager.getInstance().queryEmotion(emotion);
                    if (toshow != null) {
                        // Only the download state comes from the stored copy; every other field
                        // keeps the value just parsed.
                        emotion.setDownloadState(toshow.getDownloadState());
                    } else {
                        EmotionDbManager.getInstance().saveEmotion(emotion);
                    }

                    detail.setEmotion(emotion);

                    activity.runOnUiThread(new DetailBindRunnable(this, detail, emotion));

                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
