/*
 * Subclasses Gson's TypeToken so getType yields List<Emotion>; the detail listener uses it to
 * parse the other_groups array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.util.List;

class EmotionGroupTypeToken extends TypeToken<List<Emotion>> {
    final EmotionDetailGroupResponseListener owner;

    EmotionGroupTypeToken(EmotionDetailGroupResponseListener owner) {
        super();
        this.owner = owner;
    }
}
