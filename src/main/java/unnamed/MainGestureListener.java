/*
 * Gesture listener for MainActivity: a single tap shows the chat fragment, and a double tap
 * scrolls an existing chat fragment to the top and refreshes it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MainGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MainActivity activity;
    
    public MainGestureListener(MainActivity activity) {
        super(); this.activity = activity;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // GestureDetector reports later taps in a gesture only when onDown returns true.
        return true;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        activity.showChatFragment();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // With no chat fragment, a double tap is consumed without any action.
        if(MainActivity.getChatFragment(activity)!=null){
            MainActivity.getChatFragment(activity).scrollToTop();
            MainActivity.getChatFragment(activity).refresh();
        }
        return true;
    }
}
