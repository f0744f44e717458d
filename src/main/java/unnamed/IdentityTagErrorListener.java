/*
 * Volley error callback for saving a typed custom identity. It moves to the UI thread, where
 * IdentityTagErrorRunnable reacts.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentityTagErrorListener implements Response.ErrorListener {
    final AnonymityIdentityActivity activity;

    public IdentityTagErrorListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.runOnUiThread(new IdentityTagErrorRunnable(this));
    }
}
