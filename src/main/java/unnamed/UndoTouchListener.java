/*
 * Undoes the last doodle stroke when the undo button is pressed down. Once no strokes remain, it
 * hides undo and disables send.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.effects.doodle.model.DoodleMessage;

import java.util.List;

/**
 * Listener for "Undo" button.
 */
class UndoTouchListener implements View.OnTouchListener {
    final ChatDoodleFragment doodleFragment;

    UndoTouchListener(ChatDoodleFragment fragment) {
        this.doodleFragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                && doodleFragment.doodleView != null) {
            doodleFragment.doodleView.undoLast();
            DoodleMessage message = doodleFragment.doodleView.buildMessage(false);
            // A null message leaves the button unchanged and reports the touch as unconsumed.
            if (message == null) {
                return false;
            }
            List doodles = message.getDoodles();
            if (doodles == null || doodles.size() == 0) {
                doodleFragment.setUndoVisible(false);
            }
        }
        // Every other event, including moves and ups, is consumed.
        return true;
    }
}
