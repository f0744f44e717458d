/*
 * Volley error handler for the nearby request. It posts GET_NEARBY_FAILED as a sticky event and
 * writes a panic log without inspecting the VolleyError.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class NearbyErrorListener implements Response.ErrorListener {
    final NearbyRequestManager manager;

    NearbyErrorListener(NearbyRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.postEvent(NearByResult.GET_NEARBY_FAILED);
        AppLogger.logPanic("http#get nearby volly Failure");
    }
}
