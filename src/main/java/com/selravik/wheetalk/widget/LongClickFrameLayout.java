/*
 * A FrameLayout that runs a LongClickRunnable when a finger stays down, within a small distance,
 * for the system long-press timeout. Each event is still passed on to the base dispatch, so child
 * views receive every touch as usual.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.LongClickRunnable;

public class LongClickFrameLayout extends FrameLayout{

	private static final String TAG = FrameLayout.class.getSimpleName();
	private Runnable longPressRunnable;
	private int downX;
	private int downY;
	private boolean hasMoved;

	public LongClickFrameLayout(Context context) {
		super(context);
		initLongPressRunnable();
	}

	public LongClickFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLongPressRunnable();

	}

	public LongClickFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLongPressRunnable();
	}

	public void initLongPressRunnable() {
		longPressRunnable = new LongClickRunnable(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			hasMoved = false;
			// The runnable is posted at the system long-press timeout. It is cancelled on up or cancel, or
			// after a move of more than 20 raw pixels on either axis.
			postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			// Coordinates come from getX/getY, which are relative to this view. hasMoved makes the
			// removal happen once per gesture.
			if (!hasMoved&&(Math.abs(downX - x) > 20||Math.abs(downY - y) > 20)) {
				hasMoved = true;
				removeCallbacks(longPressRunnable);
			}
			break;
		}
		
		// Nothing is intercepted; the long-press timing runs alongside normal dispatch.
		return super.dispatchTouchEvent(ev);


	}
		
}
