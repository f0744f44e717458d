/*
 * Posts EmotionListErrorRunnable to the UI thread whenever the request this listener is registered
 * on fails. The VolleyError is not examined.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

public class EmotionListErrorListener implements Response.ErrorListener {
    final EmotionActivity activity;


    public EmotionListErrorListener(EmotionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.runOnUiThread(new EmotionListErrorRunnable(this));
    }

}
