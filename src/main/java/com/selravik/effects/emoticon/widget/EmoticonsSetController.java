package com.selravik.effects.emoticon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The scrolling row of sticker group tabs; EmoticonsScrollRunnable scrolls a tab into view.
 */
public class EmoticonsSetController extends HorizontalScrollView {

    private final LinearLayout itemContainer;

    public EmoticonsSetController(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemContainer = new LinearLayout(context);
        addView(itemContainer);
    }

    public static LinearLayout getItemContainer(EmoticonsSetController controller) {
        return controller.itemContainer;
    }
}
