/*
 * Captures the generic type List<Emotion> so Gson can read a JSON array back as Emotion objects.
 * It keeps a reference to the share list activity passed in.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.emoticon.activity.EmotionShareListActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.Emotion;

import java.util.List;

public class ShareListEmotionTypeToken extends TypeToken<List<Emotion>> {
    final EmotionShareListActivity activity;

    public ShareListEmotionTypeToken(EmotionShareListActivity activity) {
        super();
        this.activity = activity;
    }
}
