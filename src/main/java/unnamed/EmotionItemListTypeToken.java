/*
 * Gson TypeToken subclass whose getType yields List<EmotionItem>; the list listener uses it to
 * parse each group's emoticons array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.List;

class EmotionItemListTypeToken extends TypeToken<List<EmotionItem>> {
    final EmotionListResponseListener owner;

    EmotionItemListTypeToken(EmotionListResponseListener owner) {
        super();
        this.owner = owner;
    }
}
