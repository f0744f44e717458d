package unnamed;

import com.android.volley.VolleyError;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;

/**
 * Handles a network error for the recommend-list request, using the same failure path as a bad
 * response.
 */
public class AnonymityRecommendErrorListener implements le.a {
    final AnonymityActivity activity;

    public AnonymityRecommendErrorListener(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AnonymityActivity.onRecommendFailed(activity);
    }
}
