package unnamed;

import com.android.volley.VolleyError;

class ErrorResponseListener implements HttpCallbacks.ErrorListener {
    final IdentityClickListener controller;

    ErrorResponseListener(IdentityClickListener times) {
        super();
        this.controller = times;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures are only logged. No state changes and nothing is retried.
        AppLogger.debug("onErrorResponse:", "");
    }
}
