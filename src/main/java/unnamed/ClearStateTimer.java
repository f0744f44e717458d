/*
 * A countdown timer that only acts when it finishes. It first lets the broadcast input display
 * react. Then, unless keepState is set, it sets the state to CLEAR before updating the views, so
 * the update draws the cleared state. If an effect view exists, a restart of it is posted to the
 * display's queue, so the restart runs after the view update.
 */
package unnamed;

import android.os.CountDownTimer;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputDisplay;

public class ClearStateTimer extends CountDownTimer
{
    final BroadcastChatInputDisplay display;
    final boolean keepState;
    
    public ClearStateTimer(final BroadcastChatInputDisplay display, final long millisInFuture, final long countDownInterval, final boolean keepState) {
        super(millisInFuture, countDownInterval);
        this.display = display;
        this.keepState = keepState;
    }
    
    @Override
    public void onFinish() {
        BroadcastChatInputDisplay.invokeOnTimerFinished(this.display);
        if (!this.keepState) {
            this.display.setState(BroadcastChatInputDisplay.DisplayState.CLEAR);
        }
        BroadcastChatInputDisplay.invokeUpdateViews(this.display);
        final EffectView effectView = BroadcastChatInputDisplay.getEffectManager(this.display).getEffectView();
        if (effectView != null) {
            this.display.post(new EffectViewRestartRunnable(this, effectView));
        }
    }
    
    /**
     * Nothing happens on each tick; only the finish matters.
     */
    @Override
    public void onTick(final long millisUntilFinished) {
    }
}
