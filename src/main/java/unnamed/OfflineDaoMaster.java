package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selravik.wheetalk.app.common.offline.db.OfflineDAO;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Master of the offline request database: one table, Offline, reached through OfflineDAO.
 */
public class OfflineDaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates the table on first use; an upgrade drops the queued requests. */
    public static class OfflineDbOpenHelper extends SQLiteOpenHelper {
        public OfflineDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            OfflineDAO.createTable(db, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            OfflineDAO.dropTable(db, true);
            OfflineDAO.createTable(db, true);
        }
    }

    @SuppressWarnings("unchecked")
    public OfflineDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass((Class) OfflineDAO.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return new AbstractDaoSession(db);
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new AbstractDaoSession(db);
    }

    /**
     * Without an identity scope every query reads fresh entities.
     */
    public OfflineDAO getDao() {
        DaoConfig config = daoConfigMap.get(OfflineDAO.class).clone();
        config.initIdentityScope(IdentityScopeType.None);
        return new OfflineDAO(config, newSession());
    }
}
