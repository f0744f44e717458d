/*
 * Volley error callback for the identity list request. It moves to the UI thread via
 * runOnUiThread, where IdentityListErrorRunnable updates the screen.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentityListErrorListener implements Response.ErrorListener {
    final AnonymityIdentityActivity activity;

    public IdentityListErrorListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.runOnUiThread(new IdentityListErrorRunnable(this));
    }
}
