package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;

/**
 * Answer to a queued post request whose sender waits for it: the queue is updated, then the
 * sender's listener gets the answer.
 */
class OfflinePostCallbackSuccessListener implements Response.Listener<String> {

    final OfflineManager manager;
    final OfflineEntity entity;
    final Response.Listener<String> listener;

    OfflinePostCallbackSuccessListener(OfflineManager manager, OfflineEntity entity, Response.Listener<String> listener) {
        this.manager = manager;
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response) {
        manager.onRequestAnswered(entity, response);
        listener.onResponse(response);
    }
}
