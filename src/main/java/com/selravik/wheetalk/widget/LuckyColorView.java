/*
 * Builds, in the constructor, one horizontal LinearLayout inside the scroll view. Each ThemeColor
 * gets an image whose id is that color's id, so callers can find a color's view by id. Each image
 * uses a state list: when selected it shows the color fill with the lucky_color_selected drawable
 * layered on top, and otherwise the fill alone.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selravik.wheetalk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThemeColor;

/**
 * A horizontal strip with one RoundImageView per ThemeColor value, in declaration order.
 */
public class LuckyColorView extends HorizontalScrollView {

	private List<RoundImageView> colorViews;

	private Context context;

	public LuckyColorView(Context context) {
		super(context);
		initView(context);
	}

	public LuckyColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LuckyColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		colorViews = new ArrayList<RoundImageView>();
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 8 is raw pixels, not dp, and these same params are reused for every image.
		imgParams.setMargins(8, 0, 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		for (ThemeColor scheme : ThemeColor.values()) {
			RoundImageView colorImage = new RoundImageView(context);
			colorImage.setId(scheme.getId());
			GradientDrawable selectDrawable = new GradientDrawable();
			selectDrawable.setColor(scheme.getColor());
			// The fill is 117dp square, so at density 2 it is 234 × 234 pixels.
			selectDrawable.setSize((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 117, getResources()
							.getDisplayMetrics()), (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 117,
							getResources().getDisplayMetrics()));
			Drawable[] drawables = {
					selectDrawable,
					context.getResources().getDrawable(
							R.drawable.lucky_color_selected) };
			LayerDrawable layerDrawable = new LayerDrawable(drawables);

			StateListDrawable stateListDrawable = new StateListDrawable();
			// A StateListDrawable uses the first entry that matches. The empty state set matches
			// anything, so it has to be added after the selected one.
			stateListDrawable.addState(
					new int[] { android.R.attr.state_selected }, layerDrawable);
			stateListDrawable.addState(new int[] {}, selectDrawable);

			colorViews.add(colorImage);
			colorImage.setImageDrawable(stateListDrawable);
			layout.addView(colorImage, imgParams);
		}

		addView(layout);
	}
}
