/*
 * Turns the preview request's JSON reply into an emoticon group, merges it with the copy stored in
 * the local database, and hands the result to the preview activity on the UI thread. A reply
 * without a data or group object is ignored, and malformed JSON is only printed.
 */
package unnamed;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmoticonPreviewActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonPreviewResponseListener implements Response.Listener {
    final EmoticonPreviewActivity activity;

    public EmoticonPreviewResponseListener(EmoticonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        parseResponse((String) result);
    }

    public void parseResponse(String response){
        try {
            JSONObject data = new JSONObject(response);
            AppLogger.debug("response:", response);
            if (data == null) {
                return;
            }
            JSONObject subData = data.optJSONObject("data");
            if (subData != null) {
                JSONObject group = subData.optJSONObject("group");
                if (group == null) {
                    return;
                }
                // Gson maps the group object onto Emotion field by field.
                Emotion emotion = new Gson().fromJson(group.toString(), Emotion.class);
                EmotionDetail detail = new EmotionDetail();
                Emotion old = EmotionDbManager.getInstance().queryEmotion(emotion);
                // A known group keeps its stored download progress and state. It is flagged for
                // update only when its download state is 1 and the server version is newer, e.g.
                // stored ver 2 against server ver 3.
                if (old != null) {
                    emotion.setProcess(old.getProcess());
                    emotion.setDownloadState(old.getDownloadState());
                    if (emotion.getDownloadState() == 1 && old.getVer() < emotion.getVer()) {
                        emotion.setIsUpdate(true);
                    }
                } else {
                    // A group not yet in the database is saved as the server returned it.
                    EmotionDbManager.getInstance().saveEmotion(emotion);
                }
                detail.setEmotion(emotion);
                // The view update is posted to the activity's UI thread instead of running here.
                activity.runOnUiThread(new ShowDetailRunnable(this, detail));
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }
}
