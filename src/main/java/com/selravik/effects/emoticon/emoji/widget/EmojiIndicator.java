/*
 * Emoji-panel page indicator that adds no behavior of its own: each of its three constructors only
 * forwards its arguments to the matching CommonIndicator constructor.
 */
package com.selravik.effects.emoticon.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selravik.effects.widget.CommonIndicator;

public class EmojiIndicator extends CommonIndicator {

    public EmojiIndicator(Context context) {
        super(context);
    }

    public EmojiIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
