package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Obfuscates account values before they are stored in preferences (encode) and reads them back
 * (decode). The key names the preference (id_sd, token_sd, ...) and is not part of the encoding.
 * Null stays null.
 */
public class AccountValueCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String key, String value) {
        return value == null ? null : Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String key, String value) {
        return value == null ? null : new String(Base64.decode(value, Base64.NO_WRAP), UTF8);
    }
}
