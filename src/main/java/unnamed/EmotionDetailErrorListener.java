/*
 * Handles a failed detail request from Volley by posting EmotionDetailErrorRunnable to the
 * activity's UI thread. The error is not inspected, so every failure is handled the same way.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;

public class EmotionDetailErrorListener implements Response.ErrorListener {

    final EmotionDetailActivity activity;

    public EmotionDetailErrorListener(EmotionDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.runOnUiThread(new EmotionDetailErrorRunnable(this));
    }
}
