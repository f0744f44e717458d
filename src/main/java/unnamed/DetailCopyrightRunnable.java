package unnamed;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

import org.json.JSONObject;

class DetailCopyrightRunnable implements Runnable {
    final EmotionDetailGroupResponseListener owner;
    final JSONObject extra;


    DetailCopyrightRunnable(EmotionDetailGroupResponseListener owner, JSONObject extra) {
        this.owner = owner;
        this.extra = extra;
    }


    @Override
    public void run() {
        // Null when the response had no ext object; the announce text is then left as it was.
        if (extra != null) {
            EmotionDetailActivity.getAnnounceView(owner.activity).setText(extra.optString("copyright_tip"));
        }
    }
}
