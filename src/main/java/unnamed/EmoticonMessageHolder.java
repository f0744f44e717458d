package unnamed;

import com.selravik.effects.emoticon.model.EmoticonMessage;

/**
 * The subclass fixes EmoticonMessage as the type argument, so it needs no body.
 */
final class EmoticonMessageHolder extends GsonTypeToken<EmoticonMessage> {

}
