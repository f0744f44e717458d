package unnamed;

import android.view.MotionEvent;

/**
 * A DoodleTouchListener that ignores every callback; listeners override the ones they need.
 */
public abstract class DoodleBaseListener implements DoodleTouchListener {
    @Override public void onClear() { }
    @Override public void onReset() { }
    @Override public void onRedo() { }
    @Override public void onSave() { }
    @Override public void onTouchCancel() { }
    @Override public void onTouchEnd() { }
    @Override public void onTouchEvent(MotionEvent e) { }
    @Override public void onTouchStart() { }
    @Override public void onUndo() { }
}
