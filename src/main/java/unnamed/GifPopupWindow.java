/*
 * Builds a fixed-size popup that takes no focus and holds a GifView, centered horizontally on a
 * preview background. It exposes that GifView so callers can load content into it before showing
 * the popup. Sizes are converted from dp at construction: the popup is 130 by 145 and the GifView
 * a 100 square with a 15 dp top margin. showAtLocation catches a BadTokenException and logs it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selravik.effects.emoticon.widget.GifView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

public class GifPopupWindow extends PopupWindow {

    private static final String TAG = GifPopupWindow.class.getSimpleName();

    private GifView gifView;

    public GifPopupWindow(Context context) {
        super(context);
        initLayout(context);
    }


    private void initLayout(final Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the int cast truncates: at density
        // 2.0, 130 dp becomes 260 px and 145 dp becomes 290 px.
        int popWidth = (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 130, context.getResources().getDisplayMetrics());
        int popHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145, context
                .getResources().getDisplayMetrics());
        int gifWidth = (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // With focus and outside touches both off, the popup neither takes key input nor receives
        // touches outside its bounds.
        setFocusable(false);
        setWidth(popWidth);
        setHeight(popHeight);
        // The transparent ColorDrawable gives the window a non-null background, so the preview
        // drawable on the layout is the only visible frame.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);

        RelativeLayout preViewLayout = new RelativeLayout(context);
        preViewLayout.setBackgroundDrawable(context.getResources().getDrawable
                (R.drawable.emoticom_preview_bg));

        RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(gifWidth, gifWidth);
        // The top margin uses DensityUtil rather than TypedValue, and is converted with the
        // application context.
        pLayoutParams.topMargin = DensityUtil.dip2px(ApplicationContext.getInstance(), 15);
        pLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        gifView = new GifView(context);
        gifView.setLayoutParams(pLayoutParams);
        gifView.setBackgroundColor(Color.WHITE);

        preViewLayout.addView(gifView);

        setContentView(preViewLayout);

    }

    public GifView getGifView() {

        return gifView;
    }

    @Override
    public void showAtLocation(final View parent, final int gravity, final int x, final int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (WindowManager.BadTokenException e) {
            AppLogger.error(TAG, e.toString());
        }
    }
}
