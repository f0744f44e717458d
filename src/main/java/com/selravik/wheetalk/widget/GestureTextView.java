/*
 * A TextView that sends every touch to a GestureDetector whose listener is a GestureTextListener
 * built with this view. The static getters give outside code read access to the private slop and
 * callback.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import unnamed.GestureTextListener;

public class GestureTextView extends TextView implements OnTouchListener {

    /**
     * Replaced in the constructor by the system's scaled touch slop.
     */
    private int touchSlop = 40; //点击事件与 移动事件 的屏幕距离区分

    private GestureCallback listener;

    public static int getTouchSlop(GestureTextView view) {
        return view.touchSlop;
    }

    public static GestureCallback getListener(GestureTextView view) {
        return view.listener;
    }

    public interface GestureCallback {
        void onTap(GestureTextView v);
        void onLongPress(GestureTextView v);
        void onDoubleTap(GestureTextView v);
    }

    public void setGuesterListener(GestureCallback listener){
        this.listener = listener;
    }

    private GestureDetector gestureDetector;


    public GestureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gestureListener field initializer runs before this constructor body, so the detector
        // is never given null.
        gestureDetector = new GestureDetector(context ,gestureListener);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector returns true, the TextView's own touch handling is skipped for that
        // event.
        return gestureDetector.onTouchEvent(event);
    }


    GestureDetector.OnGestureListener gestureListener = new GestureTextListener(this);
}
