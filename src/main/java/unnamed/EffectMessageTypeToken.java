package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.effects.animate.model.EffectMessage;

/**
 * Captures EffectMessage as a Gson type token for EffectHelper.fromJson.
 */
final class EffectMessageTypeToken extends TypeToken<EffectMessage> {

}
