/*
 * Queues HTTP requests stored as OfflineEntity rows in a local SQLite database and resends them
 * until the server accepts one. enqueue adds a background job that saves the row and calls
 * dispatchRequest. dispatchRequest picks GET or POST from the entity's url field and sends through
 * HttpManager, with listeners that hold this manager and the entity. pendingMap, keyed by the
 * entity's header, marks requests in flight with state 1 until onRequestAnswered or
 * onRequestFailed clears the entry. resendExpired and resendAll re-dispatch up to 100 stored rows,
 * the first at most once per five minutes.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.volley.Response;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;
import com.selravik.wheetalk.app.common.offline.db.OfflineDAO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class OfflineManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OfflineManager instance;

    /**
     * Set once by initDatabase during the first getInstance. dao and pendingMap are
     * package-visible because OfflineSyncTask reads them directly, so getInstance must have run
     * before a task runs.
     */
    private static OfflineDaoMaster.OfflineDbOpenHelper dbOpenHelper;
    private static SQLiteDatabase database;
    private static OfflineDaoMaster dbManager;
    static OfflineDAO dao;

    static Map<String,OfflineEntity> pendingMap;

    /**
     * Most rows fetched per resend pass.
     */
    private static int pageSize = 100;
    /**
     * Minimum gap between resendExpired passes: 300000 ms.
     */
    private static int delay = 5 * 60 * 1000;

    private OfflineManager(){

    }

    public static OfflineManager getInstance(){
        if(instance == null){
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    initDatabase();
                    instance = new OfflineManager();
                }
            }
        }
        return instance;
    }

    private static void initDatabase() {
        // getWritableDatabase may create or upgrade "offline-db", so the first getInstance call
        // does disk work on the caller's thread.
        dbOpenHelper = new OfflineDaoMaster.OfflineDbOpenHelper(ApplicationContext.getInstance(),"offline-db",null);
        database = dbOpenHelper.getWritableDatabase();
        dbManager = new OfflineDaoMaster(database);
        dao = dbManager.getDao();
        // A ConcurrentHashMap, so entries can be added and removed from several threads without
        // external locking.
        pendingMap = new ConcurrentHashMap<>();
    }

    /**
     * The job's policy is marked non-persistent, so lasting storage comes from the row the task
     * saves, not from the job.
     */
    public void enqueue(OfflineEntity entity) {
        ApplicationContext.getInstance().getJobManager()
                .addJob(new OfflineSyncTask(this, new RequestPolicy(50).setPersistent(false), entity));
    }

    /**
     * Same as enqueue, but the job carries the caller's listeners for
     * dispatchRequestWithCallbacks.
     */
    public void enqueueWithCallbacks(OfflineEntity entity, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        ApplicationContext.getInstance().getJobManager().addJob(new OfflineCallbackTask(this, new RequestPolicy(50).setPersistent(false), entity, stringListener, errorListener));
    }

    /**
     * Example: last request at 1000000 ms and now 1200000 ms gives a gap of 200000, below 300000,
     * so nothing is sent. The new time is stored before querying, so a pass counts even when it
     * finds no rows.
     */
    public void resendExpired() {
        final long lastTime = HighChatPreferences.getOfflineLastReq();
        final long now = System.currentTimeMillis();
        if (now - lastTime < (long)delay) {
            return;
        }
        HighChatPreferences.setOfflineLastReq(now);
        List<OfflineEntity> unsent = OfflineQuery.getInstance().queryPending(dao,pageSize);
        for (OfflineEntity e : unsent) {
            dispatchRequest(e);
        }
    }

    /**
     * Unthrottled, but it still records the time, which postpones the next resendExpired pass.
     */
    public void resendAll() {
        HighChatPreferences.setOfflineLastReq(System.currentTimeMillis());
        List<OfflineEntity> unsent = OfflineQuery.getInstance().queryPending(dao,pageSize);
        for (OfflineEntity e : unsent) {
            dispatchRequest(e);
        }
    }

    /**
     * The url field holds the verb "get" or "post"; any other value sends nothing, and a null url
     * makes the string switch throw NullPointerException.
     */
    final void dispatchRequest(OfflineEntity entity) {
        Assert.assertNotNull(entity);
        final String url = entity.getUrl();
        switch (url) {
            case "get":
                sendGetRequest(entity);
                break;
            case "post":
                sendPostRequest(entity);
                break;
            default:
                break;
        }
    }

    final void dispatchRequestWithCallbacks(OfflineEntity entity, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        Assert.assertNotNull(entity);
        final String url = entity.getUrl();
        switch (url) {
            case "get":
                sendGetRequestWithCallbacks(entity, stringListener, errorListener);
                break;
            case "post":
                sendPostRequestWithCallbacks(entity, stringListener, errorListener);
                break;
            default:
                break;
        }
    }

    /**
     * The entity is marked in flight and registered under its header before sending, so
     * OfflineSyncTask skips updating the stored row meanwhile. method and body JSON become
     * parameter maps.
     */
    private void sendGetRequest(OfflineEntity entity) {
        entity.setState(1);
        pendingMap.put(entity.getHeader(), entity);
        HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(entity.getHeader(), parseJsonToMap(entity.getMethod()), parseJsonToMap(entity.getBody()), new OfflineGetSuccessListener(this,entity), new OfflineGetErrorListener(this,entity));
    }


    /**
     * Same as sendGetRequest but sent through postWithHeaders, after logging the body.
     */
    private void sendPostRequest(OfflineEntity entity) {
        String body = entity.getBody();
        AppLogger.debug("offlinePostReq:",body);
        entity.setState(1);
        pendingMap.put(entity.getHeader(), entity);
        HttpManager.getInstance(ApplicationContext.getInstance()).postWithHeaders(entity.getHeader(), parseJsonToMap(entity.getMethod()), parseJsonToMap(entity.getBody()), new OfflinePostSuccessListener(this,entity), new OfflinePostErrorListener(this,entity));
    }

    /**
     * Like sendGetRequest, with listeners that also hold the caller's callbacks.
     */
    private void sendGetRequestWithCallbacks(OfflineEntity entity, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        entity.setState(1);
        pendingMap.put(entity.getHeader(), entity);
        HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(entity.getHeader(), parseJsonToMap(entity.getMethod()), parseJsonToMap(entity.getBody()), new OfflineGetCallbackSuccessListener(this,entity,stringListener), new OfflineGetCallbackErrorListener(this,entity,errorListener));
    }


    private void sendPostRequestWithCallbacks(OfflineEntity entity, Response.Listener stringListener, Response.ErrorListener errorListener) {
        String body = entity.getBody();
        AppLogger.debug("offlinePostReq:",body);
        entity.setState(1);
        pendingMap.put(entity.getHeader(), entity);
        HttpManager.getInstance(ApplicationContext.getInstance()).postWithHeaders(entity.getHeader(), parseJsonToMap(entity.getMethod()), parseJsonToMap(entity.getBody()), new OfflinePostCallbackSuccessListener(this,entity,stringListener), new OfflinePostCallbackErrorListener(this,entity,errorListener));
    }

    /**
     * The server answered a queued request. An answer with errcode 0 takes the request off the
     * queue and is posted; any other keeps it queued for the next resend.
     */
    final void onRequestAnswered(OfflineEntity entity, String response) {
        // Cleared first, so the entity stops counting as in flight whether or not the answer
        // parses.
        pendingMap.remove(entity.getHeader());
        entity.setState(0);
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws when errcode is missing or not a number; that lands in the catch and
            // the row stays queued.
            if (json.getInt("errcode") == 0) {
                // Deleting before posting means subscribers only see responses whose row is
                // already gone.
                dao.delete(entity);
                saveResponse(entity, json);
            }
        } catch (JSONException e) {
            AppLogger.error("OfflineManager", "offline response: " + e);
        }
    }

    /**
     * A failure only clears the in-flight mark; the row stays stored for a later resend.
     */
    final void onRequestFailed(OfflineEntity entity) {
        pendingMap.remove(entity.getHeader());
        entity.setState(0);
    }

    /**
     * Posts the header and the full JSON answer on the default EventBus, so subscribers can match
     * a response to its request by header.
     */
    final void saveResponse(OfflineEntity entity, JSONObject data) {
        OfflineResponseRecord message = new OfflineResponseRecord();
        message.setHeader(entity.getHeader());
        message.setData(data.toString());
        EventBus.getDefault().post(message);
    }

    /**
     * Flattens one level of a JSON object into strings through optString, so nested values become
     * their JSON text; empty or invalid input gives an empty map.
     */
    private Map<String,String> parseJsonToMap(String json) {
        Map<String,String> map = new HashMap<>();
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                Iterator<String> keysItr = obj.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    map.put(key,obj.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
