/*
 * Builds a greenDAO session that serves the emotion table. It clones the DAO config registered for
 * EmotionDAO, sets an identity scope of the requested type on that clone, builds the DAO from it
 * and registers the DAO for the Emotion entity. The map must hold an entry for EmotionDAO.class,
 * because clone is called on whatever get returns.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.selravik.wheetalk.app.emoticon.db.EmotionDAO;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class EmotionDaoSession extends AbstractDaoSession {
    private final DaoConfig daoConfig;
    private final EmotionDAO emotionDao;

    public EmotionDaoSession(SQLiteDatabase database, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(database);
        this.daoConfig = daoConfigMap.get(EmotionDAO.class).clone();
        this.daoConfig.initIdentityScope(type);
        this.emotionDao = new EmotionDAO(this.daoConfig, this);
        this.registerDao(Emotion.class, this.emotionDao);
    }

    public EmotionDAO getEmotionDao() {
        return this.emotionDao;
    }
}
