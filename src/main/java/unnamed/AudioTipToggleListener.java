/*
 * Flips an AudioTipView between earpiece and speaker on each throttled click. The clicked view's
 * Boolean tag holds the current mode, and the tip view's toggle listener, if set, is told the new
 * mode.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.widget.AudioTipView;

public class AudioTipToggleListener extends ThrottledClickListener {
    final AudioTipView tipView;

    public AudioTipToggleListener(AudioTipView tipWidget) {
        tipView = tipWidget;
    }

    @Override
    public void onThrottledClick(View v) {
        // The tag must already hold a Boolean before the first click. True means earpiece, so this
        // branch stores false, switches the tip off and reports speaker.
        if ((Boolean) v.getTag()) {
            v.setTag(Boolean.valueOf(false));
            AudioTipView.switchOff(tipView);
            if (AudioTipView.getToggleListener(tipView) != null) {
                AudioTipView.getToggleListener(tipView).onSwitchToSpeaker();
            }
        } else {
            v.setTag(Boolean.valueOf(true));
            AudioTipView.switchOn(tipView);
            if (AudioTipView.getToggleListener(tipView) != null) {
                AudioTipView.getToggleListener(tipView).onSwitchToEarpiece();
            }
        }
    }
}
