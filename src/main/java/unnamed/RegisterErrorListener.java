/*
 * Volley error callback for the register-page request; any network error posts
 * GET_CP_AFTER_REGISTER_FAIL on EventBus, the same event the response listener posts on bad
 * replies.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import de.greenrobot.event.EventBus;

class RegisterErrorListener
        implements Response.ErrorListener {
    final CpManager manager;

    RegisterErrorListener(CpManager cpManager) {
        manager = cpManager;
    }

    public void onErrorResponse(VolleyError error) {
        EventBus.getDefault().post(CpResultType.GET_CP_AFTER_REGISTER_FAIL);
    }

}
