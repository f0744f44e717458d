package unnamed;

import com.android.volley.VolleyError;

class RegisterErrorListener
        implements le.a {
    final CpManager manager;

    RegisterErrorListener(CpManager cpManager) {
        manager = cpManager;
    }

    /**
     * A network error is reported the same as a non-zero errcode.
     */
    public void onErrorResponse(VolleyError paramVolleyError) {
        cpm.a().d(CpResultType.GET_CP_AFTER_REGISTER_FAIL);
    }

}
