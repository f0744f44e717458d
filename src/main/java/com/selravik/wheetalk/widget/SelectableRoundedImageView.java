package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's image view with rounded corners (selectableroundedimageview's).
 */
public class SelectableRoundedImageView extends com.joooonho.SelectableRoundedImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
