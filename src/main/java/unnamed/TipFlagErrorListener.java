/*
 * Volley error callback for the tip-flag request; every error goes to notifyFailure(true), posting
 * GET_CP_TIP_FLAG_FAIL.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class TipFlagErrorListener
        implements Response.ErrorListener {
    final CpManager manager;

    TipFlagErrorListener(CpManager cpManager) {
        manager = cpManager;
    }

    public void onErrorResponse(VolleyError error) {
        manager.notifyFailure(true);
    }

}
