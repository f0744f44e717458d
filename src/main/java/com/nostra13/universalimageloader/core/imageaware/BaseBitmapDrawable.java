package com.nostra13.universalimageloader.core.imageaware;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * What the app's loading listeners receive in place of the served loader's bare Bitmap: the loaded
 * bitmap as a drawable, for the view's resources (the system's when no view is bound).
 */
public class BaseBitmapDrawable extends BitmapDrawable {

	public BaseBitmapDrawable(View view, Bitmap bitmap) {
		super(view == null ? Resources.getSystem() : view.getResources(), bitmap);
	}
}
