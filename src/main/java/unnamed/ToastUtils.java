/*
 * Shows short toasts using gray, red or gray-with-left-icon layouts, 60dp below the top of the
 * screen. Each show method inflates a fresh view and passes it to a single Toast held in a static
 * field, so every call reuses the same Toast object.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.wheetalk.R;

public final class ToastUtils {

    /**
     * Created on the first display with that caller's context and kept until resetToast clears it.
     */
    private static Toast toast;

    public static void showGrayToastRes(Context context, int resourceId) {
        showGrayToast(context, context.getResources().getText(resourceId));
    }

    public static void showGrayToast(Context context, CharSequence text) {
        showToastWithLayout(context, text, R.layout.toast_gray);
    }

    public static void showRedToastRes(Context context, int resourceId) {
        showRedToast(context, context.getResources().getText(resourceId));
    }

    public static void showRedToast(Context context, CharSequence text) {
        showToastWithLayout(context, text, R.layout.toast_red);
    }

    private static void showToastWithLayout(Context context, CharSequence text, int layout) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = inflater.inflate(layout, null);
            TextView grayToastTextView = (TextView) toastView.findViewById(R.id.toast_show_text_tv);
            grayToastTextView.setText(text);
            displayToast(context, toastView);
        }
    }


    public static void showIconToast(Context context, String text, @DrawableRes int iconId) {
        showIconToastWithLayout(context, text, R.layout.toast_left_icon_gray_bg, iconId);
    }

    private static void showIconToastWithLayout(Context context, CharSequence text, @LayoutRes int layout,
                                                @DrawableRes int iconId) {
        if (!TextUtils.isEmpty(text)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = inflater.inflate(layout, null);
            TextView grayToastTextView = (TextView) toastView.findViewById(R.id.toast_show_text_tv);
            grayToastTextView.setText(text);
            // The icon layout must contain both toast_show_text_tv and toast_left_icon, or these
            // setters throw.
            ImageView leftIcon = (ImageView) toastView.findViewById(R.id.toast_left_icon);
            leftIcon.setImageResource(iconId);
            displayToast(context, toastView);
        }
    }

    private static void displayToast(Context context, View toastView) {
        // Duration, top gravity and the 60dp offset are set only when the Toast is created, and
        // later calls only swap the view. At a display density of 2 the offset is 120 pixels.
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            int yOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics());
            toast.setGravity(Gravity.TOP, 0, yOffset);
        }
        toast.setView(toastView);
        toast.show();
    }

    /**
     * The next display then builds a new Toast with that caller's context.
     */
    public static void resetToast() {
        toast = null;
    }

}
