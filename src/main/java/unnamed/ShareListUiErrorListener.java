/*
 * Handles a failed share list request by handing ShareListErrorUiTask to the activity's
 * runOnUiThread. The spinner, loading flag and visibilities therefore all change on the main
 * thread.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

public class ShareListUiErrorListener implements Response.ErrorListener {
    final EmotionShareListActivity activity;

    public ShareListUiErrorListener(EmotionShareListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.activity.runOnUiThread(new ShareListErrorUiTask(this));
    }
}
