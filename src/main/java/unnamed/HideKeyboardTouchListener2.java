package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

public class HideKeyboardTouchListener2 implements
        View.OnTouchListener
{
    final MobileContactActivity activity;

    public HideKeyboardTouchListener2(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // Returning false leaves the touch unconsumed so the view still handles it; only the
        // keyboard is hidden.
        InputMethodUtils.hideSoftInput(this.activity);
        return false;
    }
}
