package unnamed;

import com.android.volley.VolleyError;

final class WakeUpErrorListener implements HttpCallbacks.ErrorListener{

    /**
     * Errors are ignored; the request time stays old, so the next fetch retries.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
