/*
 * Returns true once per version increase. It compares the installed code with the stored one, then
 * stores the installed code.
 */
package unnamed;

import android.content.Context;

public class VersionChecker {

    public static boolean isNewVersionAvailable(Context context) {
        int current = AppInfoUtils.getVersionCode(context);
        int last = HighChatPreferences.getWtVersionCode();
        HighChatPreferences.setWtVersionCode(current);
        return current > last;
    }
}
