package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;

/**
 * A resent post request of the offline queue did not reach the server: it stays queued.
 */
class OfflinePostErrorListener implements Response.ErrorListener {

    final OfflineManager manager;
    final OfflineEntity entity;

    OfflinePostErrorListener(OfflineManager manager, OfflineEntity entity) {
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.onRequestFailed(entity);
    }
}
