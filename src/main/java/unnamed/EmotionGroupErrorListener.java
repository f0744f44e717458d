/*
 * Handles any failed emotion group request by posting ManagerListErrorRunnable to the UI thread.
 * The VolleyError itself is ignored.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

public class EmotionGroupErrorListener implements Response.ErrorListener {
    final EmotionActivity activity;


    public EmotionGroupErrorListener(EmotionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.runOnUiThread(new ManagerListErrorRunnable(this));
    }
}
