/*
 * A CountDownTimer that ignores ticks. When it finishes, it marks the input display's countdown
 * finished and resets it. If the display's effect holder has an effect view, it then posts a task
 * to the display that pauses and resumes that view.
 */
package unnamed;

import android.os.CountDownTimer;

import com.selravik.wheetalk.app.chat.base.widget.InputDisplay;

public class InputDisplayCountdown extends CountDownTimer {
    final InputDisplay display;

    public InputDisplayCountdown(InputDisplay display, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.display = display;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        InputDisplay.finishCountdown(display);
        InputDisplay.resetCountdown(display);
        EffectView task = InputDisplay.getEffectHolder(display).getEffectView();
        if (task != null) {
            display.post(new CountdownFinishTask(this, task));
        }
    }
}
