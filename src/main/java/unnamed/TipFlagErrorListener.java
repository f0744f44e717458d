package unnamed;

import com.android.volley.VolleyError;

class TipFlagErrorListener
        implements le.a {
    final CpManager manager;

    TipFlagErrorListener(CpManager cpManager) {
        manager = cpManager;
    }

    /**
     * A network error posts GET_CP_TIP_FLAG_FAIL, like a bad response.
     */
    public void onErrorResponse(VolleyError paramVolleyError) {
        manager.notifyFailure(true);
    }

}
