/*
 * Callback wrapper that EmoticonManager.prepare uses for a fresh load: it forwards the item lists
 * to the caller's callback and drops the sets notification.
 */
package unnamed;

import com.selravik.effects.emoticon.model.EmoticonSet;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.ArrayList;

import unnamed.EmoticonManager.EmoticonLoadCallback;

class ForwardingLoadCallback implements EmoticonLoadCallback {
    final EmoticonLoadCallback delegate;

    ForwardingLoadCallback(EmoticonLoadCallback delegate) {
        this.delegate = delegate;
    }

    /**
     * Left empty, so callers that wait for sets get nothing on the fresh-load path.
     */
    public void onEmoticonSetsReady(ArrayList<EmoticonSet> emoticonSets) {
    }

    public void onEmotionItemsReady(ArrayList<ArrayList<EmotionItem>> emoticonItemSets) {
        // A null delegate makes the notification a no-op.
        if (delegate != null)
            delegate.onEmotionItemsReady(emoticonItemSets);
    }
}
