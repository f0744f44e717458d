package unnamed;

import android.view.MotionEvent;

/**
* Callbacks for doodle touch events and edit actions.
*/
public interface DoodleTouchListener
{
    /**
     * Edit actions and touch phases are separate callbacks. Raw events arrive through
     * onTouchEvent.
     */
    public abstract void onClear();


    public abstract void onReset();


    public abstract void onRedo();


    public abstract void onSave();


    public abstract void onTouchCancel();


    public abstract void onTouchEnd();


    public abstract void onTouchEvent(MotionEvent e);


    public abstract void onTouchStart();


    public abstract void onUndo();

    /**
     * The view's rendering has been paused.
     */
    default void onPaused() {
    }
}
