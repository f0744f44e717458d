/*
 * Wires the greenDAO layer for emoticon packs: the master registers EmotionDAO against a database
 * and hands out EmotionDaoSession objects, while the open helpers create the table on first open.
 * The same SCHEMA_VERSION goes to both SQLiteOpenHelper and the master, so raising it makes
 * Android call onUpgrade on existing databases.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selravik.wheetalk.app.emoticon.db.EmotionDAO;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO: registers the emotion DAO.
*/
public class EmotionDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1000;

    /**
     * Abstract because it leaves onUpgrade to subclasses.
     */
    public static abstract class EmotionOpenHelper extends SQLiteOpenHelper {
        public EmotionOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            EmotionDAO.createTable(db, false);
        }
    }
    
    /** Drops and recreates the table on upgrade. */
    public static class DevOpenHelper extends EmotionOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // All rows, download states included, are lost at this step.
            EmotionDAO.dropTable(db, false);
            EmotionDAO.createTable(db, false);
        }
    }

    public EmotionDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EmotionDAO.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return newEmotionSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newEmotionSession(type);
    }

    public EmotionDaoSession newEmotionSession() {
        // IdentityScopeType.None keeps no identity cache, so each query returns fresh entity
        // objects.
        return new EmotionDaoSession(db, IdentityScopeType.None, daoConfigMap);
    }
    
    public EmotionDaoSession newEmotionSession(IdentityScopeType type) {
        return new EmotionDaoSession(db, type, daoConfigMap);
    }
    
}
