/*
 * Volley error listener that writes one debug log line when a request fails and reads nothing from
 * the error.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class IdentitySetTagErrorListener implements Response.ErrorListener {
    final IdentityClickListener controller;

    IdentitySetTagErrorListener(IdentityClickListener times) {
        super();
        this.controller = times;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLogger.debug("onErrorResponse:", "");
    }
}
