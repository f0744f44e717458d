/*
 * Background job that stores one OfflineEntity and sends it. onRun stamps the current time, and if
 * a stored copy exists and no request for it is in flight, takes that copy's id and updates the
 * row. It then saves the entity and hands it to the manager's dispatchRequest.
 */
package unnamed;

import com.selravik.wheetalk.app.common.offline.OfflineEntity;

class OfflineSyncTask extends BackgroundTask{

    final OfflineManager manager;
    final OfflineEntity entity;

    OfflineSyncTask(OfflineManager manager, RequestPolicy policy, OfflineEntity entity){
        super(policy);
        this.manager = manager;
        this.entity = entity;
    }

    @Override
    public void onAdded() {

    }
    @Override
    public void onRun() throws Throwable {
        OfflineEntity dbEntity = OfflineQuery.getInstance().find(OfflineManager.dao,entity);

        entity.setTimestamp(System.currentTimeMillis());
        OfflineEntity mapEntity = OfflineManager.pendingMap.get(entity.getHeader());

        // reuse the stored record unless a request for it is in progress
        if(dbEntity != null &&
                ((mapEntity != null && mapEntity.getState() != 1)
                        || mapEntity == null)){
            // Reached only when the map entry is absent or not in state 1; taking the stored id
            // makes update target that existing row.
            entity.setId(dbEntity.getId());
            OfflineQuery.getInstance().update(OfflineManager.dao,entity);
        }

        // save runs in every case, after any update, and dispatch follows.
        OfflineQuery.getInstance().save(OfflineManager.dao, entity);
        manager.dispatchRequest(entity);
    }

    @Override
    protected void onCancel() {

    }
}
