/*
 * Adapts EmoticonManager's load callback to an InitializerTask: when either the emoticon sets or
 * the emotion items are ready, the task is marked ready. The loaded lists themselves are not used
 * here.
 */
package unnamed;

import com.selravik.effects.emoticon.model.EmoticonSet;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.ArrayList;

class EmoticonSetListener implements EmoticonManager.EmoticonLoadCallback {

    final InitializerTask callback;

    EmoticonSetListener(InitializerTask task) {
        this.callback = task;
    }

    @Override
    public void onEmoticonSetsReady(ArrayList<EmoticonSet> emoticonSets) {
        callback.markReady();
    }

    @Override
    public void onEmotionItemsReady(ArrayList<ArrayList<EmotionItem>> emotionSets) {
        callback.markReady();
    }
}
