package com.selravik.wheetalk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.selravik.camera.ui.FocusLayout;

/**
 * The chat camera's focus frame, laid over the preview in the camera layout.
 */
public class WheeFocusLayout extends FocusLayout {
    public WheeFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the frame in front of the preview views the activity's camera adds later.
     */
    public void attachActivity(Activity activity) {
        bringToFront();
    }
}
