package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;

/**
 * A queued get request whose sender waits for it failed: it stays queued, and the sender's
 * listener gets the error.
 */
class OfflineGetCallbackErrorListener implements Response.ErrorListener {

    final OfflineManager manager;
    final OfflineEntity entity;
    final Response.ErrorListener listener;

    OfflineGetCallbackErrorListener(OfflineManager manager, OfflineEntity entity, Response.ErrorListener listener) {
        this.manager = manager;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.onRequestFailed(entity);
        listener.onErrorResponse(error);
    }
}
