package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One cell of GroupAvatarContainer: a round avatar (or the add and delete buttons' icon) with a
 * one-line name under it.
 */
public class AvatarNameView extends LinearLayout {

    private final RoundImageView avatar;
    private final TextView name;

    public AvatarNameView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        avatar = new RoundImageView(context);
        avatar.setOval(true);
        addView(avatar, new LayoutParams(size, size));
        name = new TextView(context);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        avatar.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        avatar.setImageDrawable(drawable);
    }

    public void setText(CharSequence text) {
        name.setText(text);
    }
}
