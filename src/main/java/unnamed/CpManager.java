/*
 * Singleton that holds the couple feature's shared state and starts its server requests. Each
 * request method sends a GET with the access token to a path under the API base URL; its Volley
 * listeners parse the reply, fill userCache and report through EventBus using CpResultType values.
 * userCache, keyed by main name, is also filled from the serialized file caches and read by
 * CpAddAdapter to refresh each row's state, while the click time and attempt count back the reload
 * throttle in AddCpClickListener.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import de.greenrobot.event.EventBus;

public final class CpManager {

    static final String TAG = CpManager.class.getSimpleName();

    /**
     * the recommended users, keyed by main name
     */
    Map<String, CpUserEntity> userCache = new HashMap<String, CpUserEntity>();
    /**
     * the last time when click the load add couple button
     */
    private long lastClickTime = 0;
    /**
     * the number of consecutive click the load add couple button
     */
    private int attemptCount = 0;

    private long lastQueryTime = 0L;

    private String dataDir = StoragePaths.getDataDir();

    private String serverUrl = AppContextHolder.getApiBaseUrl();

    private Context context;

    private static CpManager instance;

    /**
     * Created on the first call and then reused, so every caller shares the cache and counters.
     */
    public static CpManager getInstance() {
        if (instance == null)
            instance = new CpManager();
        return instance;
    }

    private CpManager() {
    }

    /**
     * The request methods hand this context to HttpManager; it stays null until set.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The token goes in the query as access_token with no extra headers; the reply goes to
     * RegisterResponseListener and errors to RegisterErrorListener.
     */
    public void requestRegisterPage(String token) {
        String urlPath = serverUrl + "/cp_friends/register_page.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        Map<String, String> headers = new HashMap<String, String>();
        HttpManager.getInstance(context).getWithQuery(urlPath, headers, params, new RegisterResponseListener(
                this), new RegisterErrorListener(this));
    }

    /**
     * Same request shape against the tip-flag path; both its listeners end in a tip-flag event.
     */
    public void requestTipFlag(String token) {
        String urlPath = serverUrl + "/cp_friends/show_tip_flag.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", token);
        Map<String, String> headers = new HashMap<String, String>();
        HttpManager.getInstance(context).getWithQuery(urlPath, headers, params, new TipFlagResponseListener(
                this), new TipFlagErrorListener(this));
    }

    /**
     * Same shape for the more-page list; results and failures arrive as MORE events through
     * MoreResponseListener.
     */
    public void requestMorePage(String token) {
        String urlPath = serverUrl + "/cp_friends/more_page.json";
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("access_token", token);
        Map<String, String> headers = new HashMap<String, String>();
        HttpManager.getInstance(context).getWithQuery(urlPath, headers, parmas, new MoreResponseListener(
                this), new MoreErrorListener(this));
    }

    public long getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(long lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public Map<String, CpUserEntity> getUserCache() {
        return userCache;
    }

    @SuppressWarnings("unchecked")
    public List<CpUserEntity> loadMoreCache() {
        String macheFilePath = StoragePaths.getCacheDir();
        List<CpUserEntity> cpList = (List<CpUserEntity>) FileUtils
                .readObjectFromFile(macheFilePath + "couple_more.txt");
        // A missing or empty list is returned as null, so callers test only for null; each
        // non-null entry is also put into userCache.
        if (cpList != null && cpList.size() > 0) {
            for (int i = 0; i < cpList.size(); i++) {
                CpUserEntity user = cpList.get(i);
                if (user != null) {
                    userCache.put(user.getMainName(), user);
                }
            }
        } else {
            cpList = null;
        }

        return cpList;
    }

    /**
     * Writes the list under the same file name loadMoreCache reads.
     */
    public void saveMoreCache(List<CpUserEntity> items) {
        String filePath = StoragePaths.getCacheDir();
        FileUtils.writeObjectToFile(items, filePath, "couple_more.txt");
    }

    @SuppressWarnings("unchecked")
    public List<CpUserEntity> loadTipsCache() {
        String macheFilePath = StoragePaths.getCacheDir();
        List<CpUserEntity> cpList = (List<CpUserEntity>) FileUtils
                .readObjectFromFile(macheFilePath + "couple_tips.txt");
        if (cpList != null && cpList.size() > 0) {
            for (int i = 0; i < cpList.size(); i++) {
                CpUserEntity user = cpList.get(i);
                if (user != null) {
                    userCache.put(user.getMainName(), user);
                }
            }
        } else {
            cpList = null;
        }

        return cpList;
    }

    public void saveTipsCache(List<CpUserEntity> items) {
        String filePath = StoragePaths.getCacheDir();
        FileUtils.writeObjectToFile(items, filePath, "couple_tips.txt");
    }

    /**
     * Read-modify-write of the more cache: entries whose peer id matches take the given user's
     * state, the given user goes into userCache, and the list is written back; with no cached list
     * nothing is saved. Example: a cached entry with peer id 42 and state 0, updated with a user
     * of id 42 and state 1, becomes state 1 in the rewritten file.
     */
    public void updateMoreCache(CpUserEntity user) {
        List<CpUserEntity> items = loadMoreCache();
        if (items != null) {
            int length = items.size();
            for (int i = 0; i < length; i++) {
                CpUserEntity temp = items.get(i);
                if (temp.getPeerId() == user.getPeerId()) {
                    temp.setState(user.getState());
                    userCache.put(user.getMainName(), user);
                }
            }
            saveMoreCache(items);
        }
    }

    /**
     * Same update, applied to the tips cache file.
     */
    public void updateTipsCache(CpUserEntity user) {
        List<CpUserEntity> items = loadTipsCache();
        if (items != null) {
            int length = items.size();
            for (int i = 0; i < length; i++) {
                CpUserEntity temp = items.get(i);
                if (temp.getPeerId() == user.getPeerId()) {
                    temp.setState(user.getState());
                    userCache.put(user.getMainName(), user);
                }
            }
            saveTipsCache(items);
        }
    }

    /**
     * Both request failures share this path: false posts GET_CP_MORE_FAIL, true posts
     * GET_CP_TIP_FLAG_FAIL.
     */
    void notifyFailure(boolean isTips) {
        CpResultType type = CpResultType.GET_CP_MORE_FAIL;
        if (isTips) {
            type = CpResultType.GET_CP_TIP_FLAG_FAIL;
        }
        EventBus.getDefault().post(type);
    }

    /**
     * return the time when last press the button
     */
    public long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * set the time when last press the button
     */
    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    /**
     * return the number when click the button consecutively
     */
    public int getAttemptCount() {
        return attemptCount;
    }

    /**
     * set the number when click the button consecutively
     */
    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

}
