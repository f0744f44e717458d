/*
 * Handler on a given Looper that advances the WaveView's flipper on each message by building a new
 * item, setting left-right in/out animations and showing it. When the WaveView has no children, it
 * schedules the next step right away. Otherwise it removes the flipper's oldest child and, only
 * while flipping is enabled, schedules the next step 2000 ms later, so each such step adds one
 * view and removes one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.selravik.effects.animate.widget.WaveView;
import com.selravik.wheetalk.R;

/**
* The handler to show waveview
*/
public class WaveHandler
    extends Handler
{
    final WaveView view;


    public WaveHandler(WaveView view,Looper looper){
        super(looper);
        this.view = view;
    }


    private void replaceNext() {
        View textView = WaveView.buildItem(view, 0);
        WaveView.getFlipper(view).addView(textView);
        // The animations are set before showNext so that they apply to this transition.
        WaveView.getFlipper(view).setInAnimation(WaveView.getOwnerContext(view), R.anim.effect_in_leftright);
        WaveView.getFlipper(view).setOutAnimation(WaveView.getOwnerContext(view), R.anim.effect_out_leftright);
        WaveView.getFlipper(view).showNext();
    }


    @Override
    public void handleMessage(Message msg) {
        replaceNext();
        
        if (view.getChildCount() == 0) {
            // No children yet: schedule the next message right away
            view.handler.removeMessages(1);
            view.handler.sendEmptyMessageDelayed(1, 0L);
        } 
        else {
            // Index 0 is the oldest child, because each new item is appended at the end.
            WaveView.getFlipper(view).removeViewAt(0);
            // Make sure the animation is enabled
            if (WaveView.isFlipEnabled(view)) {
                // Replace the next view for flipper
                view.handler.removeMessages(1);
                // When flipping is disabled, nothing is rescheduled and the cycle stops until
                // another what=1 message arrives.
                view.handler.sendEmptyMessageDelayed(1, 2000L);
            }
        }
    }
}
