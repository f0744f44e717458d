/*
 * Captures the generic type List<Emotion> so Gson can turn the response's data array into Emotion
 * objects inside parseResponse.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.util.List;

class EmotionShareTypeToken extends TypeToken<List<Emotion>> {
    final EmotionShareAdapter adapter;

    EmotionShareTypeToken(EmotionShareAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
