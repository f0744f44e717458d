package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

/**
 * Drives EmotionActivity's error UI, with the same steps as the emotion list error path.
 */
public class ManagerListErrorListener implements Response.ErrorListener {
    final EmotionActivity activity;


    public ManagerListErrorListener(EmotionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.runOnUiThread(new ManagerListErrorRunnable(this));
    }
}
