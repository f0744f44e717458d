/*
 * Singleton that loads the user's emoticon groups from disk and holds them as a list of item
 * lists, one per group. For each group in the EmotionDbManager database that has a folder under
 * the storage base path, it reads info.json, parses its "emotion_arr" with Gson and fills in the
 * paths of local image, thumbnail and audio files. Full loads run in EmoticonParseTask: the result
 * is stored on the main thread, an EmoticonEvent is posted on EventBus, and then the callback is
 * told. The instance listens on EventBus for EmoticonLoadRequest, which either reloads everything
 * or puts one group at the front through EmoticonRefreshTask.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selravik.effects.emoticon.model.EmoticonSet;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class EmoticonManager {
    private static final String TAG = EmoticonManager.class.getSimpleName();
    /**
     * One inner list per group, in database order. Null means nothing is loaded, while an empty
     * list still counts as loaded. Package-private so EmoticonRefreshTask can insert into it.
     */
    ArrayList<ArrayList<EmotionItem>> emotionItemLists;
    private ArrayList<EmoticonSet> emoticonSets;
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile EmoticonManager instance;

    private EmoticonManager() {
    }

    public static EmoticonManager getInstance() {
        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManager();
                    // The new instance is registered with EventBus.getDefault() once, inside the lock, right
                    // after it is constructed.
                    EventBus.getDefault().register(instance);
                }
            }
        }
        return instance;
    }

    public void prepare(final Context context, final EmoticonLoadCallback loadCallback) {
        AppLogger.debug(TAG, "prepare emoticons");
        // When already loaded, only onEmoticonSetsReady is called, synchronously. Otherwise only
        // onEmotionItemsReady is called later, from the parse task, so callers must handle both
        // paths. AsyncTask.execute has to be called from the main thread.
        if (isLoaded()) {
            if (loadCallback != null)
                loadCallback.onEmoticonSetsReady(emoticonSets);
        } else {
            // The forwarding wrapper tolerates a null loadCallback and drops the sets
            // notification.
            EmoticonLoadCallback forwardingCallback = new ForwardingLoadCallback(loadCallback);
            new EmoticonParseTask(forwardingCallback).execute();
        }
    }

    public ArrayList<EmoticonSet> getEmoticonSets() {
        return emoticonSets;
    }

    public ArrayList<ArrayList<EmotionItem>> getEmotionItemLists() {
        return emotionItemLists;
    }

    public void clearEmotionItems() {
        AppLogger.debug(TAG, "clear mEmotionItemList");
        // The next prepare or parseEmoticonsSync then parses everything again.
        emotionItemLists = null;
    }

    public boolean isLoaded() {
        return emotionItemLists != null ? true : false;
    }

    /**
     * Picks the first group whose first item has the target's gid, then the item with the same id
     * in that group. Returns null when nothing is loaded, no group matches, or the matching group
     * lacks the item. Later groups with the same gid are not searched. Each inner list must be
     * non-empty, which loadAllEmoticons ensures.
     */
    public String findLocalThumbUrl(EmotionItem target) {
        if (emotionItemLists != null) {
            for (ArrayList<EmotionItem> emotionItems : emotionItemLists) {
                if (target.getGid() == emotionItems.get(0).getGid()) {
                    for (EmotionItem emotionItem : emotionItems) {
                        if (emotionItem.getId() == target.getId()) {
                            return emotionItem.getLocalThumbUrl();
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Concatenates the lines without line breaks, since readLine strips them, which keeps JSON
     * valid. Errors are printed, not thrown. A missing, unreadable or empty file gives null, while
     * text read before an IOException is still returned.
     */
    private String readFileText(String filePath) {
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
            String ln;
            while ((ln = br.readLine()) != null) {
                builder.append(ln);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.length() > 0 ? builder.toString() : null;
    }

    /**
     * Null text gives null. Otherwise the text must be a JSON object with an "emotion_arr" array,
     * or a JSONException is thrown. The array is turned back into a string and parsed by Gson into
     * items, for example {"emotion_arr":[{...},{...}]} gives two items.
     */
    private ArrayList<EmotionItem> parseEmoticonList(String jsonText) throws JSONException {
        ArrayList<EmotionItem> emotionItems = null;

        if (jsonText != null) {
            EmoticonItemListToken token = new EmoticonItemListToken();
            Type type = token.getType();
            JSONObject jsonObject = new JSONObject(jsonText);
            JSONArray array = jsonObject.getJSONArray("emotion_arr");
            String text = array.toString();
            Gson gh = new Gson();
            emotionItems = gh.fromJson(text, type);
        }

        return emotionItems;
    }

    /**
     * Each item's files live in dirPath/gid/id, for example dirPath ".../7" with gid 7 and id 42
     * gives ".../7/7/42". Every type looks for thumbnail.png as the thumbnail. The main image is
     * img.png, img.bmp, img.jpg (falling back to img.jpeg) or img.gif by type, and any other type
     * uses img.gif plus an audio file. A missing file leaves that field unchanged.
     */
    private void resolveLocalFiles(ArrayList<EmotionItem> emotions, String dirPath) {
        for (EmotionItem item : emotions) {
            String filePath = dirPath + File.separator + item.getGid() + File.separator + item.getId();
            File resFile = new File(filePath);
            if (resFile.exists()) {
                if (item.getType().equals("png")) {
                    String pngFilePath = resFile.getAbsolutePath() + File.separator + "img.png";
                    File pngFile = new File(pngFilePath);
                    if (pngFile.exists()) {
                        item.setLocalUrl(pngFilePath);
                    }

                    String thumbFilePath = resFile.getAbsolutePath() + File.separator + "thumbnail.png";
                    File thumbFile = new File(thumbFilePath);
                    if (thumbFile.exists()) {
                        item.setLocalThumbUrl(thumbFilePath);
                    }
                } else if (item.getType().equals("bmp")) {
                    String pngFilePath = resFile.getAbsolutePath() + File.separator + "img.bmp";
                    File pngFile = new File(pngFilePath);
                    if (pngFile.exists()) {
                        item.setLocalUrl(pngFilePath);
                    }

                    String thumbFilePath = resFile.getAbsolutePath() + File.separator + "thumbnail.png";
                    File thumbFile = new File(thumbFilePath);
                    if (thumbFile.exists()) {
                        item.setLocalThumbUrl(thumbFilePath);
                    }
                } else if (item.getType().equals("jpg")) {
                    String jpgFilePath = resFile.getAbsolutePath() + File.separator + "img.jpg";
                    File pngFile = new File(jpgFilePath);
                    if (pngFile.exists()) {
                        item.setLocalUrl(resFile.getAbsolutePath() + File.separator + "img.jpg");
                    } else {
                        String jpegFilePath = resFile.getAbsolutePath() + File.separator + "img.jpeg";
                        File jpegFile = new File(jpegFilePath);
                        if (jpegFile.exists()) {
                            item.setLocalUrl(resFile.getAbsolutePath() + File.separator + "img.jpeg");
                        }
                    }

                    String thumbFilePath = resFile.getAbsolutePath() + File.separator + "thumbnail.png";
                    File thumbFile = new File(thumbFilePath);
                    if (thumbFile.exists()) {
                        item.setLocalThumbUrl(thumbFilePath);
                    }
                } else if (item.getType().equals("gif")) {
                    String gifFilePath = resFile.getAbsolutePath() + File.separator + "img.gif";
                    File gifFile = new File(gifFilePath);
                    if (gifFile.exists()) {
                        item.setLocalUrl(resFile.getAbsolutePath() + File.separator + "img.gif");
                    }

                    String thumbFilePath = resFile.getAbsolutePath() + File.separator + "thumbnail.png";
                    File thumbFile = new File(thumbFilePath);
                    if (thumbFile.exists()) {
                        item.setLocalThumbUrl(thumbFilePath);
                    }
                } else {
                    String gifFilePath = resFile.getAbsolutePath() + File.separator + "img.gif";
                    File gifFile = new File(gifFilePath);
                    if (gifFile.exists()) {
                        item.setLocalUrl(resFile.getAbsolutePath() + File.separator + "img.gif");
                        // The audio path is built from the item's format and set only when img.gif
                        // exists; the audio file itself is not checked.
                        item.setLocalAudioUrl(resFile.getAbsolutePath() + File.separator + "audio."
                                + item.getFormat());
                    }

                    String thumbFilePath = resFile.getAbsolutePath() + File.separator + "thumbnail.png";
                    File thumbFile = new File(thumbFilePath);
                    if (thumbFile.exists()) {
                        item.setLocalThumbUrl(thumbFilePath);
                    }
                }
            }
            // Logged for every item, including items whose folder is missing.
            AppLogger.debug("localPath:", item.getLocalUrl() + "," + filePath);
        }
    }

    /**
     * Runs on the calling thread and only stores the field: no event is posted and no callback is
     * called. Unlike isLoaded, an empty loaded list counts as unloaded here and triggers a new
     * parse.
     */
    public void parseEmoticonsSync() {
        AppLogger.debug(TAG, "parseEmoticonsSync!");
        if (isLoaded() && emotionItemLists.size() > 0) {
            //no need do anything
        } else {
            emotionItemLists = loadAllEmoticons();
        }
    }

    /**
     * Returns a list that may be empty but is never null. A group is skipped when its folder is
     * missing, info.json is unreadable or not valid JSON, or the item list is empty.
     */
    private ArrayList<ArrayList<EmotionItem>> loadAllEmoticons() {
        List<Emotion> emotions = EmotionDbManager.getInstance().queryAllEmotions();
        String emoticonDir = StoragePaths.getBasePath();
        ArrayList<ArrayList<EmotionItem>> _emotionItemLists = new ArrayList<ArrayList<EmotionItem>>();
        if (emotions != null) {
            for (Emotion emotion : emotions) {
                AppLogger.debug("emotion:", emotion.getId() + "," + emotion.getName() + ","
                        + emotion.getDownloadState());
                File resFile = new File(emoticonDir + File.separator + emotion.getId());
                if (resFile.exists()) {
                    String infoFilePath = resFile.getAbsolutePath() + File.separator + "info.json";
                    String jsonText = readFileText(infoFilePath);
                    ArrayList<EmotionItem> emotionItems = null;
                    try {
                        emotionItems = parseEmoticonList(jsonText);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (emotionItems != null && emotionItems.size() > 0) {
                        _emotionItemLists.add(emotionItems);
                        // Resolving after the add still fills the stored list, because both names
                        // refer to the same list object.
                        resolveLocalFiles(emotionItems, resFile.getAbsolutePath());
                    }
                }
            }
        }
        return _emotionItemLists;
    }

    /**
     * Single-group form of the loop above. Returns null when the folder or info.json is missing or
     * the JSON is invalid. An empty list is returned as is, without resolving any paths.
     */
    ArrayList<EmotionItem> loadEmoticonItems(Emotion emotion) {
        String emoticonDir = StoragePaths.getBasePath();
        ArrayList<EmotionItem> emotionItems = null;
        File resFile = new File(emoticonDir + File.separator + emotion.getId());
        if (resFile.exists()) {
            String infoFilePath = resFile.getAbsolutePath() + File.separator + "info.json";
            String jsonText = readFileText(infoFilePath);
            try {
                emotionItems = parseEmoticonList(jsonText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (emotionItems != null && emotionItems.size() > 0) {
                resolveLocalFiles(emotionItems, resFile.getAbsolutePath());
            }
        }

        return emotionItems;
    }

    /**
     * greenrobot EventBus calls onEvent by parameter type on the posting thread. Type 1 adds one
     * refreshed group, and every other value, including -1, 0 and 2, reloads everything.
     */
    public void onEvent(EmoticonLoadRequest request) {
        switch (request.getEventType()) {
        case -1:
            startLoad(request);
            break;
        case 0:
            startLoad(request);
            break;
        case 1:
            startRefresh(request);
            break;
        case 2:
            startLoad(request);
            break;
        default:
            startLoad(request);
            break;
        }
    }

    private void startRefresh(EmoticonLoadRequest request) {
        // The refresh task does its work in onPostExecute, so the group is read and inserted on
        // the main thread.
        new EmoticonRefreshTask(this, request).execute();
    }

    private void startLoad(EmoticonLoadRequest request) {
        // The no-op callback discards onEmotionItemsReady, so listeners learn of the load only
        // through the EmoticonEvent, which carries this request's id and type.
        new EmoticonParseTask(new NoOpLoadCallback(), request.getEmoticonId(), request.getEventType()).execute();
    }

    /**
     * The event type defaults to 0, a full load. The id picks the group only for type 1 and is
     * otherwise just copied into the posted event.
     */
    public static class EmoticonLoadRequest {
        private long emoticonId;
        private int eventType = 0;

        public long getEmoticonId() {
            return emoticonId;
        }

        public void setEmoticonId(long emoticonId) {
            this.emoticonId = emoticonId;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }
    }

    public interface EmoticonLoadCallback {
        void onEmoticonSetsReady(ArrayList<EmoticonSet> emoticonSets);

        void onEmotionItemsReady(ArrayList<ArrayList<EmotionItem>> emoticonItemSets);
    }


    /**
     * An inner class, so it can call loadAllEmoticons and write the manager's emotionItemLists.
     * The one-argument constructor leaves the id and type at 0, and the posted event carries those
     * values.
     */
    public class EmoticonParseTask extends AsyncTask<Void, Void, ArrayList<ArrayList<EmotionItem>>> {

        private EmoticonLoadCallback callback;
        private long emoticonId;
        private int eventType;

        public EmoticonParseTask(EmoticonLoadCallback callback) {
            this.callback = callback;
        }

        public EmoticonParseTask(EmoticonLoadCallback callback, long emoticonId, int eventType) {
            this.callback = callback;
            this.emoticonId = emoticonId;
            this.eventType = eventType;
        }

        @Override
        protected ArrayList<ArrayList<EmotionItem>> doInBackground(Void... params) {
            return parseInBackground(params);
        }

        @Override
        protected void onPostExecute(ArrayList<ArrayList<EmotionItem>> items) {
            deliverResult(items);
        }

        /**
         * Runs on the worker thread and reads only the database and the disk, without touching the
         * shared field.
         */
        protected ArrayList<ArrayList<EmotionItem>> parseInBackground(Void... params) {
            return loadAllEmoticons();
        }

        /**
         * Runs on the main thread. The list is stored before the event is posted, so subscribers
         * already see isLoaded as true, and the callback comes last. It replaces any existing
         * list, including a group a refresh put at the front.
         */
        protected void deliverResult(ArrayList<ArrayList<EmotionItem>> items) {
            super.onPostExecute(items);
            emotionItemLists = items;
            EmoticonEvent emoticonEvent = new EmoticonEvent();
            emoticonEvent.setEmoticonId(emoticonId);
            emoticonEvent.setEventType(eventType);
            EventBus.getDefault().post(emoticonEvent);
            if (callback != null) {
                callback.onEmotionItemsReady(items);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (callback != null) {
                callback.onEmotionItemsReady(null);
            }
        }
    }
}
