/*
 * Gives process-wide access to the emoticon database, plus an in-memory map of emoticons by id.
 * The first getInstance call opens the database, builds the session that all data methods pass to
 * EmotionStore, and creates the empty cache. Every storage operation is delegated to EmotionStore.
 * The cache lives only in memory and is filled only through cacheEmotion.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.util.HashMap;
import java.util.List;

/**
 * emotion数据库管理
 */
public class EmotionDbManager {
    private static EmotionDbManager instance;
    private static EmotionDaoSession emotionTable;
    private static SQLiteDatabase database;
    private static EmotionDaoMaster.DevOpenHelper openHelper;
    private static EmotionDaoMaster emotionDb;
    private static final Object lock = new Object();
    /**
     * Keyed by emotion id, so putting an emotion whose id is already present replaces the earlier
     * entry.
     */
    private static HashMap<Long, Emotion> emotionCache;

    public static EmotionDbManager getInstance() {
        // init runs inside the lock together with instance creation, so the static fields are set
        // before any caller receives the instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new EmotionDbManager();
                init();
            }
        }
        return instance;
    }

    /**
     * This is public, and calling it again replaces the helper, database, session and cache, which
     * drops all cached entries.
     */
    public static void init() {
        openHelper = new EmotionDaoMaster.DevOpenHelper(ApplicationContext.getInstance(), "emotion-db", null);
        database = openHelper.getWritableDatabase();
        emotionDb = new EmotionDaoMaster(database);
        emotionTable = emotionDb.newEmotionSession();
        emotionCache = new HashMap<Long, Emotion>();
    }

    public void saveEmotion(Emotion emotion) {
        EmotionStore.getInstance().saveEmotion(emotionTable, emotion);
    }

    public void saveEmotions(List<Emotion> emotions) {
        EmotionStore.getInstance().insertOrUpdateUnique(emotionTable, emotions);
    }

    public void delete(Emotion emotion) {
        EmotionStore.getInstance().delete(emotionTable, emotion);
    }
    
    public void delete(long id) {
        EmotionStore.getInstance().delete(emotionTable, id);
    }

    public void updateEmotion(Emotion emotion) {
        EmotionStore.getInstance().updateEmotion(database, emotion, emotionTable);
    }

    public Emotion queryEmotion(Emotion emotion) {
        return EmotionStore.getInstance().findEmotion(emotionTable, emotion);
    }

    public List<Emotion> queryAllEmotions() {
        return EmotionStore.getInstance().listDownloaded(emotionTable);
    }

    public Emotion queryEmotionById(long id) {
        return EmotionStore.getInstance().findDownloaded(id, emotionTable);
    }

    public void cacheEmotion(Emotion emotion) {
        emotionCache.put(emotion.getId(), emotion);
    }

    public Emotion getCachedEmotion(Emotion emotion) {
        return emotionCache.get(emotion.getId());
    }

    public void updateCachedState(Emotion emotion) {
        // Copies only the download state and progress onto the cached object, so anyone holding
        // that object sees the change; nothing happens when the id is not cached.
        Emotion cacheEmotion = emotionCache.get(emotion.getId());
        if (cacheEmotion != null) {
            cacheEmotion.setDownloadState(emotion.getDownloadState());
            cacheEmotion.setProcess(emotion.getProcess());
        }
    }
    
    public void removeCachedEmotion(Emotion emotion){
        emotionCache.remove(emotion.getId());
    }

    public void clearCache() {
        // The null check allows clearing before the first getInstance call.
        if (emotionCache != null) {
            emotionCache.clear();
        }
    }
}
