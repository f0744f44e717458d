/*
 * Volley error callback for the more-page request, created by CpManager.requestMorePage with that
 * manager.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class MoreErrorListener
        implements Response.ErrorListener {
    final CpManager manager;

    MoreErrorListener(CpManager cpManager) {
        manager = cpManager;
    }

    public void onErrorResponse(VolleyError error) {

    }

}
