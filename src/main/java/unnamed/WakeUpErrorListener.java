/*
 * Ignores failed config requests. The request timestamp stays unchanged, so the next fetch call
 * retries at once.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class WakeUpErrorListener implements Response.ErrorListener{

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
