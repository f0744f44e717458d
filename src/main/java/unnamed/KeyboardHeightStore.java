/*
 * Keeps the keyboard height in a static field backed by the default shared preferences under the
 * key DEF_KEYBOARDHEIGHT. The field starts at 300 dp converted to pixels. Each read adopts any
 * positive stored value that differs from the field.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.selravik.wheetalk.app.ApplicationContext;

public class KeyboardHeightStore {

    private static int keyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, ApplicationContext.getInstance().getResources()
            .getDisplayMetrics());

    private static int lastHeight = 0;

    private static int cachedHeight = 0;

    public static int getKeyboardHeight() {
        int current = PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getInstance()).getInt("DEF_KEYBOARDHEIGHT", 0);

        // A stored 0 means nothing has been saved yet, so the current value is kept.
        if (current > 0 && keyboardHeight != current) {
            setKeyboardHeight(current);
        }

        return keyboardHeight;
    }

    public static void setKeyboardHeight(int value) {
        // Writes to preferences only when the value changes. commit writes synchronously on the
        // calling thread.
        if (keyboardHeight != value) {
            PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getInstance()).edit().putInt("DEF_KEYBOARDHEIGHT", value).commit();
        }

        keyboardHeight = value;
    }
}
