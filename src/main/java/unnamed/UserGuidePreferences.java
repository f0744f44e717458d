/*
 * Keeps per-user guide flags in a separate preferences file for each user name. The file name is
 * the user name followed by a fixed suffix, so users never share these keys. Both flags read true
 * until false is stored for that user.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravik.wheetalk.app.ApplicationContext;

public class UserGuidePreferences {

    private static SharedPreferences getPreferences(String username) {
        return ApplicationContext.getInstance().getSharedPreferences(username + "_wheetalk.user.preference", Context.MODE_PRIVATE);
    }

    public static boolean isGuideShowAnonymityChat(String username) {
        return getPreferences(username).getBoolean("guide_show_anonymity_chat", true);
    }

    public static void setGuideShowAnonymityChat(String username, boolean isShow) {
        putBoolean(username, "guide_show_anonymity_chat", isShow);
    }

    public static boolean isShowExploreRedRot(String username) {
        return getPreferences(username).getBoolean("show_explore_red_rot", true);
    }

    public static void setShowExploreRedRot(String username, boolean isShow) {
        putBoolean(username, "show_explore_red_rot", isShow);
    }

    /**
     * Commits synchronously to that user's file and returns whether the write succeeded.
     */
    private static boolean putBoolean(String username, String key, boolean vaule) {
        SharedPreferences.Editor editor = getPreferences(username).edit();
        editor.putBoolean(key, vaule);
        return editor.commit();
    }

}
