/*
 * Classifies a message by its text_type attribute. Each check is an exact, case-sensitive match
 * against one value: effect, emoticon or doodles. A JSONException while reading the attribute is
 * swallowed and the check returns false.
 */
package unnamed;

import com.prirara.msg.message.MessageEntity;

import org.json.JSONException;

public class MessageTypeChecker {

    public static boolean isEffectMessage(MessageEntity message) {
        boolean result = false;
        try {
            final String textType = message.getStringAttribute("text_type");
            if (textType.equals("effect")) {
                result = true;                              //特效
            }
        } catch (JSONException e) {
        }

        return result;
    }

    public static boolean isEmoticonMessage(final MessageEntity message) {

        boolean result = false;
        try {
            // A message holds one text_type, so at most one of these checks is true for it.
            final String textType = message.getStringAttribute("text_type");
            if (textType.equals("emoticon")) {
                result = true;
            }
        } catch (JSONException e) {
        }
        return result;
    }

    public static boolean isDoodleMessage(final MessageEntity message){
        boolean result = false;
        try {
            final String textType = message.getStringAttribute("text_type");
            if (textType.equals("doodles")){
                result = true;
            }
        }catch (JSONException e){

        }
        return result;
    }

}
