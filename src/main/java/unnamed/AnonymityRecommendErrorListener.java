/*
 * Volley error callback for the recommend-list request. Every failure goes to
 * AnonymityActivity.onRecommendFailed for the held activity, whatever the VolleyError contains.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;

public class AnonymityRecommendErrorListener implements Response.ErrorListener {
    final AnonymityActivity activity;

    public AnonymityRecommendErrorListener(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnonymityActivity.onRecommendFailed(activity);
    }
}
