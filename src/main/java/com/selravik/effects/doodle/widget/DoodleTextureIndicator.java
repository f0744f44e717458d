/*
 * Gives the doodle texture pager its own indicator type, which keeps all of CommonIndicator's
 * behavior and adds only the three standard view constructors.
 */
package com.selravik.effects.doodle.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selravik.effects.widget.CommonIndicator;

public class DoodleTextureIndicator extends CommonIndicator {
    public DoodleTextureIndicator(Context context) {
        super(context);
    }

    public DoodleTextureIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoodleTextureIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
