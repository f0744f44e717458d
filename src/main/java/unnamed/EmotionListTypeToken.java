/*
 * Gson TypeToken subclass whose getType yields List<Emotion>; the list listener uses it to parse
 * the response's data array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.util.List;

class EmotionListTypeToken extends TypeToken<List<Emotion>> {
    final EmotionListResponseListener owner;

    EmotionListTypeToken(EmotionListResponseListener owner) {
        super();
        this.owner = owner;
    }
}
