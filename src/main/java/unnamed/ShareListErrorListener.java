/*
 * Handles a failed share list request directly on the callback's thread. It stops the refresh
 * spinner, clears the activity's loading flag and passes GONE (8) then VISIBLE (0) to
 * applyVisibilities. The error is written to the debug log last.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;

public class ShareListErrorListener implements Response.ErrorListener {
    final EmotionShareListActivity activity;

    public ShareListErrorListener(EmotionShareListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        EmotionShareListActivity.getRefreshLayout(this.activity).setRefreshing(false);
        EmotionShareListActivity.setLoading(this.activity, false);
        EmotionShareListActivity.applyVisibilities(this.activity, 8, 0);
        AppLogger.debug("EmotionActivity onErrorResponse", error.toString());
    }
}
