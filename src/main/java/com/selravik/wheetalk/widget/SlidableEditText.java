package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;

/**
 * The field laid over a photo preview. It takes no typing itself: a tap asks for text input, a
 * horizontal slide steps to the next (left) or previous (right) filter. While disabled it lets
 * touches through to the views below it, such as the doodle canvas.
 */
public class SlidableEditText extends EditText {

    public interface OnSlideListener {
        void onTap(SlidableEditText slidableButton);

        /**
         * The finger is moving; a slide may follow.
         */
        void onFlingMove(SlidableEditText slidableButton);

        void onSlideLeft(SlidableEditText slidableButton);

        void onSlideRight(SlidableEditText slidableButton);
    }

    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private OnSlideListener listener;

    public SlidableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new SlideGestureListener());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGuesterListener(OnSlideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || listener == null) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private final class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            listener.onTap(SlidableEditText.this);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            listener.onFlingMove(SlidableEditText.this);
            return true;
        }

        /**
         * Only a mostly horizontal fling longer than the touch slop counts as a slide.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
                if (dx < 0) {
                    listener.onSlideLeft(SlidableEditText.this);
                } else {
                    listener.onSlideRight(SlidableEditText.this);
                }
            }
            return true;
        }
    }
}
