/*
 * Callback that ignores both notifications. EmoticonManager.startLoad uses it because its results
 * reach listeners through the posted EmoticonEvent.
 */
package unnamed;

import com.selravik.effects.emoticon.model.EmoticonSet;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.ArrayList;

import unnamed.EmoticonManager.EmoticonLoadCallback;

class NoOpLoadCallback implements EmoticonLoadCallback {
    public void onEmoticonSetsReady(ArrayList<EmoticonSet> emoticonSets) {
    }

    public void onEmotionItemsReady(ArrayList<ArrayList<EmotionItem>> emoticonItemSets) {
    }
}
