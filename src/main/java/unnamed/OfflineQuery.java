package unnamed;

import com.selravik.wheetalk.app.common.offline.OfflineEntity;
import com.selravik.wheetalk.app.common.offline.db.OfflineDAO;

import java.util.List;

/**
 * The queries the offline queue runs on its table. A queued request is known by its endpoint,
 * which the entity keeps in its header field.
 */
public class OfflineQuery {

    private static final OfflineQuery instance = new OfflineQuery();

    public static OfflineQuery getInstance() {
        return instance;
    }

    /**
     * The stored request for the same endpoint, or null.
     */
    public OfflineEntity find(OfflineDAO dao, OfflineEntity entity) {
        List<?> rows = dao.queryRaw("WHERE " + OfflineDAO.Properties.header.columnName + " = ?", entity.getHeader());
        return rows.isEmpty() ? null : (OfflineEntity) rows.get(0);
    }

    @SuppressWarnings("unchecked")
    public void update(OfflineDAO dao, OfflineEntity entity) {
        dao.update(entity);
    }

    /**
     * Inserts the request, or replaces the stored row when the entity carries its id.
     */
    @SuppressWarnings("unchecked")
    public void save(OfflineDAO dao, OfflineEntity entity) {
        dao.insertOrReplace(entity);
    }

    /**
     * Up to count stored requests, oldest first.
     */
    @SuppressWarnings("unchecked")
    public List<OfflineEntity> queryPending(OfflineDAO dao, int count) {
        return dao.queryRaw("ORDER BY " + OfflineDAO.Properties.ts.columnName + " LIMIT ?", Integer.toString(count));
    }
}
