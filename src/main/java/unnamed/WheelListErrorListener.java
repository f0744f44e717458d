/*
 * Volley error handler for the flash list request. It posts BE_WHEEL_LIST_FAILED as a sticky event
 * and writes a panic log, ignoring the details of the VolleyError.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class WheelListErrorListener implements Response.ErrorListener {
    final NearbyRequestManager manager;

    WheelListErrorListener(NearbyRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.postEvent(NearByResult.BE_WHEEL_LIST_FAILED);
        AppLogger.logPanic("http#get bewheel list volly Failure");
    }
}
