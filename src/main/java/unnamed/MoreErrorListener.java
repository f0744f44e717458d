package unnamed;

import com.android.volley.VolleyError;

class MoreErrorListener
        implements le.a {
    final CpManager manager;

    MoreErrorListener(CpManager cpManager) {
        manager = cpManager;
    }

    /**
     * Posts no result on a network error, unlike the register and tip-flag error listeners.
     */
    public void onErrorResponse(VolleyError paramVolleyError) {

    }

}
