/*
 * AsyncTask that does nothing in the background and, on the main thread, loads one group by the
 * request's id, puts it at the front of the manager's group lists and then posts an EmoticonEvent
 * of type 1. The group is read from the database and the disk through the manager's
 * loadEmoticonItems.
 */
package unnamed;

import android.os.AsyncTask;

import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.ArrayList;

import unnamed.EmoticonManager.EmoticonLoadRequest;
import de.greenrobot.event.EventBus;

class EmoticonRefreshTask extends AsyncTask {
    final EmoticonManager manager;
    final EmoticonLoadRequest request;

    EmoticonRefreshTask(EmoticonManager manager, EmoticonLoadRequest request) {
        this.manager = manager;
        this.request = request;
    }

    // NOTE: Ignore parameters - no async work.
    @Override
    protected Object doInBackground(Object[] params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object value) {
        super.onPostExecute(value);
        long emoticonId = request.getEmoticonId();
        // If the group is not in the database, nothing changes and no event is posted.
        Emotion emotion = EmotionDbManager.getInstance().queryEmotionById(emoticonId);
        if (emotion != null) {
            ArrayList<EmotionItem> emotionItems = manager.loadEmoticonItems(emotion);
            // The manager's list must already exist. The group is inserted as returned, null
            // included, and goes first, before all loaded groups.
            manager.emotionItemLists.add(0, emotionItems);
            EmoticonEvent emoticonEvent = new EmoticonEvent();
            // The event's id is left at its default of 0; only the type is set.
            emoticonEvent.setEventType(1);
            EventBus.getDefault().post(emoticonEvent);
        }
    }
}
