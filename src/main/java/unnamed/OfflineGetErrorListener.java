package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;

/**
 * A resent get request of the offline queue did not reach the server: it stays queued.
 */
class OfflineGetErrorListener implements Response.ErrorListener {

    final OfflineManager manager;
    final OfflineEntity entity;

    OfflineGetErrorListener(OfflineManager manager, OfflineEntity entity) {
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.onRequestFailed(entity);
    }
}
