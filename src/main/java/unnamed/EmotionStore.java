/*
 * Persists emoticon pack records through an EmotionDaoSession supplied by the caller, scoping rows
 * to the signed-in user. Every read, write and delete filters by or stamps the user id read from
 * AccountManager at call time, so the same pack can have a separate row per account. The class
 * keeps no state beyond a lazily created singleton; only updateEmotion opens a transaction,
 * writing through a raw SQLiteDatabase.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.selravik.wheetalk.app.emoticon.db.EmotionDAO;
import com.selravik.wheetalk.app.emoticon.widget.model.Author;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class EmotionStore {
    private EmotionStore(){

    }

    /**
     * Default instance of EmotionStore
     */
    private static volatile EmotionStore instance = null;

    /**
     * The volatile field lets the unsynchronized first check see a fully built instance, and the
     * lock makes concurrent first calls create only one.
     */
    public static EmotionStore getInstance() {
        if (instance == null) {
            synchronized (EmotionStore.class) {
                if (instance == null) {
                    instance = new EmotionStore();
                }
            }
        }
        return instance;
    }

    public void saveEmotion(EmotionDaoSession session, Emotion entry) {
        EmotionDAO entryDAO = session.getEmotionDao();
        // The row is stamped with the current user before insertOrReplace, which replaces any
        // conflicting row.
        entry.setUserId(AccountManager.getInstance().getUserId());
        entryDAO.insertOrReplace(entry);
    }

	public void insertOrUpdateUnique(EmotionDaoSession session, List<Emotion> entries) {
		EmotionDAO dao = session.getEmotionDao();
		// Each incoming pack is looked up by pack id and user; unique() expects at most one such
		// row.
		for (Emotion emotion : entries) {
			Emotion check = dao.queryBuilder().where(new WhereCondition.StringCondition(EmotionDAO.Properties.emotionId.columnName + "=" + emotion.getId() + " AND " + EmotionDAO.Properties.userId.columnName + "=" + AccountManager.getInstance().getUserId())).build()
					.unique();
			// New packs are inserted with the user id and, when an author is present, the author's
			// id as uid.
			if (check == null) {
				emotion.setUserId(AccountManager.getInstance().getUserId());
				Author author = emotion.getAuthor();
				if (author != null) {
					emotion.setUid(author.getId());
				}
				dao.insertOrReplace(emotion);
			} else {
				// Existing packs are not rewritten; the stored key id and download state are
				// copied onto the incoming object instead. For example, a pack stored with state 1
				// keeps state 1 even if the server copy says 0.
				emotion.setKeyId(check.getKeyId());
                emotion.setDownloadState(check.getDownloadState());
			}
            AppLogger.debug("insertOrUpdateUnique after:", emotion.getId() + "," + emotion.getKeyId());
		}
	}
	
	public void delete(EmotionDaoSession session, Emotion entry) {
        // Deletes by the entity's pack id and the current user; entities already loaded stay
        // attached to the session.
        DeleteQuery<Emotion> delQu = session.getEmotionDao().queryBuilder().where(new WhereCondition.StringCondition(EmotionDAO.Properties.emotionId.columnName + "=" + entry.getId() + " AND " + EmotionDAO.Properties.userId.columnName + "=" + AccountManager.getInstance().getUserId())).buildDelete();
        delQu.executeDeleteWithoutDetachingEntities();
    }


    public void delete(EmotionDaoSession session, long entryId) {
        // Same delete, keyed by a bare pack id.
        DeleteQuery<Emotion> delQu = session.getEmotionDao().queryBuilder().where(new WhereCondition.StringCondition(EmotionDAO.Properties.emotionId.columnName + "=" + entryId + " AND " + EmotionDAO.Properties.userId.columnName + "=" + AccountManager.getInstance().getUserId())).buildDelete();
        delQu.executeDeleteWithoutDetachingEntities();
    }


    public void updateEmotion(SQLiteDatabase db, Emotion m, EmotionDaoSession session) {
        // If execSQL throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the update back.
        db.beginTransaction();
        try {
            // The user id is set first so the userId column and the WHERE clause both use the
            // current account.
            m.setUserId(AccountManager.getInstance().getUserId());
            // SET lists nineteen columns, each placeholder matched by position to the args array,
            // so a new column needs an entry in the same place in both. An UPDATE matching no row
            // changes nothing and inserts nothing.
            String query = "UPDATE Emotion SET "
                    + EmotionDAO.Properties.emotionId.columnName + " = ?, "
                    + EmotionDAO.Properties.uid.columnName + " = ?, "
                    + EmotionDAO.Properties.name.columnName + " = ?, "
                    + EmotionDAO.Properties.coverUrl.columnName + " = ?, "
                    + EmotionDAO.Properties.zipUrl.columnName + " = ?, "
                    + EmotionDAO.Properties.shortDesc.columnName + " = ?, "
                    + EmotionDAO.Properties.status.columnName + " = ?, "
                    + EmotionDAO.Properties.isHot.columnName + " = ?, "
                    + EmotionDAO.Properties.isSlide.columnName + " = ?, "
                    + EmotionDAO.Properties.description.columnName + " = ?, "
                    + EmotionDAO.Properties.authorId.columnName + " = ?, "
                    + EmotionDAO.Properties.emoCount.columnName + " = ?, "
                    + EmotionDAO.Properties.zipSize.columnName + " = ?, "
                    + EmotionDAO.Properties.source.columnName + " = ?, "
                    + EmotionDAO.Properties.createAt.columnName + " = ?, "
                    + EmotionDAO.Properties.downloadState.columnName + " = ?, "
                    + EmotionDAO.Properties.downloadTs.columnName + " = ?, "
                    + EmotionDAO.Properties.userId.columnName + " = ?, "
                    + EmotionDAO.Properties.ver.columnName + " = ?  "
                    + "WHERE " + EmotionDAO.Properties.emotionId.columnName + " = " + m.getId()
                    + " AND " + EmotionDAO.Properties.userId.columnName + " = " + m.getUserId();
            // values are bound as parameters so quotes in names or descriptions cannot break the statement
            Object[] args = {
                    String.valueOf(m.getId()),
                    String.valueOf(m.getUid()),
                    m.getName(),
                    m.getCoverUrl(),
                    m.getZipUrl(),
                    m.getShortDesc(),
                    String.valueOf(m.getStatus()),
                    String.valueOf(m.isHot()),
                    String.valueOf(m.isSlide()),
                    m.getDescription(),
                    String.valueOf(m.getAuthorId()),
                    String.valueOf(m.getEmoCount()),
                    String.valueOf(m.getZipSize()),
                    m.getSource(),
                    String.valueOf(m.getCreateAt()),
                    String.valueOf(m.getDownloadState()),
                    String.valueOf(m.getDownloadTs()),
                    String.valueOf(m.getUserId()),
                    String.valueOf(m.getVer())
            };
            AppLogger.debug("update:", m.getId() + "," + m.getName() + "," + m.getDownloadState());
            db.execSQL(query, args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询已下载过的表情
     */
    public List<Emotion> listDownloaded(EmotionDaoSession session) {
    	QueryBuilder<Emotion> qBuilder = session.getEmotionDao().queryBuilder();
        // Returns the current user's packs with download state 1, newest downloadTs first, or an
        // empty list.
        qBuilder.where(new WhereCondition.StringCondition("_downloadState=1 AND " + EmotionDAO.Properties.userId.columnName + "=" + AccountManager.getInstance().getUserId()));
        qBuilder.orderDesc(EmotionDAO.Properties.downloadTs);
        return qBuilder.build().list();
    }

    public Emotion findDownloaded(long id, EmotionDaoSession session) {
        QueryBuilder<Emotion> qBuilder = session.getEmotionDao().queryBuilder();
        // Returns the current user's downloaded row for pack id, or null when it is absent or not
        // downloaded.
        qBuilder.where(new WhereCondition.StringCondition("_downloadState=1 AND " + EmotionDAO.Properties.userId.columnName + "=" + AccountManager.getInstance().getUserId() + " AND " + EmotionDAO.Properties.emotionId.columnName + "=" + id));
        return qBuilder.build().unique();
    }

	/**
	 * 根据表情Emotion的Id property查询表情
	 */
	public Emotion findEmotion(EmotionDaoSession session, Emotion item) {
		QueryBuilder<Emotion> qBuilder = session.getEmotionDao().queryBuilder();
		// Matches pack id and user regardless of download state; null if no row matches.
		qBuilder.where(EmotionDAO.Properties.emotionId.eq(item.getId()), EmotionDAO.Properties.userId.eq(AccountManager.getInstance().getUserId()));
		return qBuilder.build().unique();
	}
}
