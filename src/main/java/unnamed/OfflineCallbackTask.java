package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;

/**
 * Background job that stores an offline request and sends it, handing the answer to the caller's
 * listeners as well.
 */
class OfflineCallbackTask extends BackgroundTask {

    final OfflineManager manager;
    final OfflineEntity entity;
    final Response.Listener<String> listener;
    final Response.ErrorListener errorListener;

    OfflineCallbackTask(OfflineManager manager, RequestPolicy policy, OfflineEntity entity,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(policy);
        this.manager = manager;
        this.entity = entity;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Stored as OfflineSyncTask does: a stored request for the endpoint is replaced unless it
        // is in flight.
        OfflineEntity dbEntity = OfflineQuery.getInstance().find(OfflineManager.dao, entity);
        entity.setTimestamp(System.currentTimeMillis());
        OfflineEntity mapEntity = OfflineManager.pendingMap.get(entity.getHeader());
        if (dbEntity != null && (mapEntity == null || mapEntity.getState() != 1)) {
            entity.setId(dbEntity.getId());
        }
        OfflineQuery.getInstance().save(OfflineManager.dao, entity);
        manager.dispatchRequestWithCallbacks(entity, listener, errorListener);
    }

    @Override
    protected void onCancel() {
    }
}
