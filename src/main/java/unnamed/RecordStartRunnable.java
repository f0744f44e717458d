/*
 * Delayed check on a record button press. If the button is still pressed when this runs, it
 * records the current time as the press time and calls onReset on the touch listener, if one is
 * set.
 */
package unnamed;

import com.selravik.wheetalk.app.common.input.widget.RecordButton;

public class RecordStartRunnable implements Runnable {

    final RecordButton button;

    public RecordStartRunnable(RecordButton button) {

        this.button = button;
    }

    @Override
    public void run() {
        if (RecordButton.isPressed(button)) {
            RecordButton.setPressTime(button, System.currentTimeMillis());

            if (RecordButton.getTouchListener(button) != null) {
                RecordButton.getTouchListener(button).onReset();
            }
        }
    }
}
