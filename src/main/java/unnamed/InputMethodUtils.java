/*
 * Shows and hides the soft keyboard through the system InputMethodManager; the static field is
 * reassigned on every call that uses it, so it carries no state between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * <pre>
 *  系统输入法相关工具类
 *
 * </pre>
 */
public class InputMethodUtils {

    private static InputMethodManager inputMethodManager;

    /**
     * 打开软键盘
     *
     * @param context  activity
     * @param editText 输入框
     * @return 是否成功弹出输入法
     */
    public static boolean showSoftInput(Context context, View editText) {
        // The view is given focus first, since the manager shows the keyboard for that view;
        // SHOW_FORCED is the show flag and the manager's boolean result is returned.
        if (!editText.hasFocus()) {
            editText.requestFocus();
        }
        inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        return inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 键盘隐藏
     *
     * @param context activity
     */
    public static void hideSoftInput(Context context) {

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // context must be an Activity because of the casts; with no focused view nothing is
        // hidden.
        if (inputMethodManager != null && ((Activity) context).getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 键盘隐藏
     *
     * @param context  activity
     * @param editText 输入框
     */
    public static void hideSoftInputForView(Context context, View editText) {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);


        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
