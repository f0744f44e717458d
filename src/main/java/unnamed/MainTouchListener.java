/*
 * Touch listener that feeds each touch event to MainActivity's gesture detector and returns the
 * detector's result as whether the touch was consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MainTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    
    public MainTouchListener(MainActivity activity) {
        super(); this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return MainActivity.getGestureDetector(activity).onTouchEvent(event);
    }
}
