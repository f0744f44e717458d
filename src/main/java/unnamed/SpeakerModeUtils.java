package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's choice of loudspeaker or earpiece for voice messages, kept in the default
 * preferences; loudspeaker until changed.
 */
public class SpeakerModeUtils {
    private static final String KEY = "voice_speaker_mode";

    public static boolean isSpeakerMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY, true);
    }

    public static boolean setSpeakerMode(Context context, boolean speakerMode) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY, speakerMode).commit();
    }
}
