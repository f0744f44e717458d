/*
 * Volley error callback for the request that picks a listed identity. It moves to the UI thread,
 * where IdentityResetErrorRunnable reacts.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentityResetErrorListener implements Response.ErrorListener {
    final AnonymityIdentityActivity activity;

    public IdentityResetErrorListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.runOnUiThread(new IdentityResetErrorRunnable(this));
    }
}
