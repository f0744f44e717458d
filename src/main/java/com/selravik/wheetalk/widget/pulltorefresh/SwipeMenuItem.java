package com.selravik.wheetalk.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its width in px, its icon and its background (resource ids).
 */
public class SwipeMenuItem {

	private final Context context;
	int width;
	Drawable icon;
	Drawable background;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		icon = context.getResources().getDrawable(resId);
	}

	public void setBackground(int resId) {
		background = context.getResources().getDrawable(resId);
	}
}
