/*
 * Empty Gson TypeToken subclass that captures EmoticonMessage as a type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.effects.emoticon.model.EmoticonMessage;

final class EmoticonMessageTypeToken extends TypeToken<EmoticonMessage> {

}
