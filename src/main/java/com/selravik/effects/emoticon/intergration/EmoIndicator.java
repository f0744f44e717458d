/*
 * Category page indicator for the emoticon panel that adds no behavior: each of its three
 * constructors only forwards its arguments to the matching CommonIndicator constructor.
 */
package com.selravik.effects.emoticon.intergration;

import android.content.Context;
import android.util.AttributeSet;

import com.selravik.effects.widget.CommonIndicator;

public class EmoIndicator extends CommonIndicator {

    public EmoIndicator(Context context) {
        super(context);
    }

    public EmoIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
