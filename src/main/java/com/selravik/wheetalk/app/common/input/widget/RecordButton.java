/*
 * Drives voice recording from touch on a button. Pressing enters the record state, dragging past
 * the left or right edge or too far above the top switches to cancel, and lifting reports finish,
 * too short or cancel to a TouchListener. A 500 ms lockout after each release rejects new touches.
 * A runnable is posted 100 ms after the press and removed on release, so quick taps never run it.
 * The press time used to judge length is set from outside through setPressTime.
 */
package com.selravik.wheetalk.app.common.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.selravik.wheetalk.R;

import unnamed.RecordStartRunnable;

/**
 * 音频录制按钮
 */
public class RecordButton extends Button {

    /** 日志标签. */
    private static final String TAG = RecordButton.class.getSimpleName();

    private TouchListener touchListener;

    /**
     * 0 means unset; a release in the record state with it unset counts as too short. It is
     * cleared back to 0 after a finish.
     */
    private long pressTime;
    /**
     * Time of the last release, used for the 500 ms lockout.
     */
    private long releaseTime;
    private long currentTime;

    private boolean pressed;
    private int state = 1;

    private Runnable longPressRunnable = new RecordStartRunnable(this);

    /**
     * How far above the top, in touch coordinates, a finger may move before the gesture turns into
     * a cancel.
     */
    private int cancelThreshold = 80;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isPressed(RecordButton button) {
        return button.pressed;
    }

    public static void setPressTime(RecordButton button, long time) {
        button.pressTime = time;
    }

    public static TouchListener getTouchListener(RecordButton button) {
        return button.touchListener;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean offset = false;
        if (isEnabled()) {
            // A touch 300 ms after a release gives 300 < 500 and returns false, so the button gets
            // no later events of that gesture.
            long offTime = System.currentTimeMillis() - releaseTime;
            if (offTime < 500L) {
                return false;
            }

            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                postDelayed(longPressRunnable, 100);
                // Fires onRecordStart at once on every press.
                setState(STATE_RECORD);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving below the button never cancels: with the threshold of 80, y = -50 still
                // records and y = -81 cancels.
                if (isOutsideButton(x, y)) {
                    setState(STATE_CANCEL);
                } else {
                    setState(STATE_RECORD);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel from the system is handled like a lift, so the listener still gets a
            // result.
            case MotionEvent.ACTION_CANCEL:
                handleRelease();
                break;
            default:
                break;
            }

            // The base Button still gets every event, keeping its pressed look and click handling.
            offset = super.onTouchEvent(event);
        } else {
            offset = super.onTouchEvent(event);
        }
        return offset;
    }

    private void handleRelease() {
        releaseTime = System.currentTimeMillis();
        removeCallbacks(longPressRunnable);
        pressed = false;

        // Reporting must come before the reset, because the report reads the state that resetState
        // sets back to normal.
        notifyStateAction();
        resetState();
    }

    public void resetState() {
        state = STATE_NORMAL;
        setState(state);
    }

    private boolean isOutsideButton(int x, int y) {
        //Outside of the left, right, and top of the edge area.
        return x < 0 || x > getWidth() || y < -cancelThreshold;
    }

    private void notifyStateAction() {
        switch (state) {
        case STATE_RECORD:
            currentTime = System.currentTimeMillis();
            // With pressTime 1000, a release at 2200 gives 1200 ms and finishes, while a release
            // at 1800 gives 800 ms and is too short.
            if (1000L <= currentTime - pressTime
                    && 0 != pressTime) {
                pressTime = 0;
                if (touchListener != null) {
                    touchListener.onFinish();
                } 
            } else {
                if (touchListener != null) {
                    touchListener.onTooShort();
                }
            }
            break;

        case STATE_CANCEL:
            if (touchListener != null) {
                touchListener.onCancel();
            }
            break;
        default:
            break;
        }
    }

    private void setState(int state) {
        // The switch below runs even when the state is unchanged, so every move in the same state
        // repeats that state's listener call, such as onRecordStart.
        if (this.state != state) {
            this.state = state;
        }
        switch (this.state) {
        case STATE_NORMAL:
            setText(R.string.btn_normal);
            break;

        case STATE_RECORD:
            if (touchListener != null) {
                touchListener.onRecordStart();
            }
            break;

        case STATE_CANCEL:
            // Normal and cancel both show the normal label; the record state leaves the text as it
            // is.
            setText(R.string.btn_normal);
            if (touchListener != null) {
                touchListener.onCancelEnd();
            }
            break;

        default:
            break;
        }
    }

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORD = 2;
    private static final int STATE_CANCEL = 3;

    public interface TouchListener {

        void onReset();

        void onCancelEnd();

        void onCancel();

        void onRecordStart();

        void onTooShort();

        void onFinish();
    }
}
