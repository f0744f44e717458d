/*
 * A DrawerLayout that, if touch interception throws, prints the exception and returns false.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DrawerLayoutFix extends DrawerLayout {
    public DrawerLayoutFix(Context context) {
        super(context);
    }

    public DrawerLayoutFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayoutFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the event to the child views rather than letting the drawer take
        // it.
        return false;
    }
}
