/*
 * Gson type token that captures List<EmotionItem>, so parseEmoticonList can deserialize a generic
 * list despite type erasure.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.util.List;

class EmoticonItemListToken extends TypeToken<List<EmotionItem>> {
}
