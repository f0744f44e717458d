/*
 * Hides the soft keyboard on any touch of the mobile contact views it is attached to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

/**
 * 隐藏键盘触控监听器
 */
public class HideKeyboardTouchListener implements View.OnTouchListener
{
    final MobileContactActivity activity;

    public HideKeyboardTouchListener(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        InputMethodUtils.hideSoftInput(this.activity);
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
