package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;

/**
 * Answer to a resent post request of the offline queue.
 */
class OfflinePostSuccessListener implements Response.Listener<String> {

    final OfflineManager manager;
    final OfflineEntity entity;

    OfflinePostSuccessListener(OfflineManager manager, OfflineEntity entity) {
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public void onResponse(String response) {
        manager.onRequestAnswered(entity, response);
    }
}
