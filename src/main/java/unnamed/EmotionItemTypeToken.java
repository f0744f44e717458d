/*
 * Gson TypeToken subclass yielding List<EmotionItem>; the detail listener uses it to parse the
 * data object's emoticons array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.List;

class EmotionItemTypeToken extends TypeToken<List<EmotionItem>> {
    final EmotionDetailGroupResponseListener owner;


    EmotionItemTypeToken(EmotionDetailGroupResponseListener owner) {
        super();
        this.owner = owner;
    }
}
