/*
 * Custom title bar with a left label, a right label and a title. The constructor inflates the
 * top_bar layout into this view and applies text, drawables and visibility from XML attributes.
 * Most later changes to the labels are wrapped in task objects and posted to the label's queue, so
 * they run on the UI thread after pending layout work rather than at once. The static accessors
 * give those task classes access to the private labels and enabled flags.
 */
package com.selravik.wheetalk.app.album.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;

import unnamed.TopBarClickListener;
import unnamed.LeftDrawableTask;
import unnamed.RightDrawableTask;
import unnamed.LeftResourceTask;
import unnamed.LeftTextTask;
import unnamed.LeftBackgroundTask;
import unnamed.RightResourceTask;
import unnamed.RightResourcePositionTask;

public final class TopBarView extends RelativeLayout {

	private boolean leftEnabled = false;
	private boolean rightEnabled = false;
	private TextView leftLabel;
	private TextView rightLabel;
	private TextView titleLabel;
	private View rootView;

	public static TextView leftLabelOf(TopBarView view) {
		return view.leftLabel;
	}

	public static TextView rightLabelOf(TopBarView view) {
		return view.rightLabel;
	}

	public static boolean isRightEnabled(TopBarView view) {
		return view.rightEnabled;
	}

	public static boolean isLeftEnabled(TopBarView view) {
		return view.leftEnabled;
	}

	public TopBarView(Context context) {
		this(context, null);
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// -1 means no drawable was given; getResourceId returns it when the attribute is absent,
		// and real resource ids are positive, so the later > -1 checks tell the two cases apart.
		final int leftResid = -1;
		final int rightResid = -1;
		boolean leftVisible = true;
		boolean rightVisible = true;
		// Because this view is passed as the parent and the layout is attached to it, the inflate
		// call returns this view itself, so the click listener below covers the whole bar.
		rootView = inflate(context, R.layout.top_bar, this);
		if (rootView != null) {
			rootView.setOnClickListener(new TopBarClickListener(this));
			leftLabel = (TextView) rootView.findViewById(R.id.top_bar_left_label);
			rightLabel = (TextView) rootView.findViewById(R.id.top_bar_right_label);
			titleLabel = (TextView) rootView.findViewById(R.id.top_bar_title);
			if (attrs != null) {
				// Attributes are read by raw index (0 left drawable, 1 left text, 2 title, 3 right
				// text, 4 right drawable, 5 and 6 visibility), so these numbers must follow the
				// attribute order declared in R.styleable.TopBarView.
				TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
				int leftTempResid = array.getResourceId(0, leftResid);
				int rightTempResid = array.getResourceId(4, rightResid);
				String leftTempText = array.getString(1);
				String rightTempText = array.getString(3);
				String titleTempText = array.getString(2);
				boolean leftVisibleTemp = array.getBoolean(5, leftVisible);
				boolean rightVisibleTemp = array.getBoolean(6, rightVisible);
				// A hidden label gets no drawable, but the text steps below still set its text.
				if (leftVisibleTemp) {
					if (leftTempResid > -1) {
						leftLabel.post(new LeftDrawableTask(this, context, leftTempResid));
					}
				} else {
					leftLabel.setVisibility(View.GONE);
				}
				if (rightVisibleTemp) {
					if (rightTempResid > -1) {
						rightLabel.post(new RightDrawableTask(this, context, rightTempResid));
					}
				} else {
					rightLabel.setVisibility(View.GONE);
				}
				// Empty or missing text leaves whatever text the layout already has.
				if (!TextUtils.isEmpty(leftTempText)) {
					leftLabel.setText(leftTempText);
				}
				if (!TextUtils.isEmpty(rightTempText)) {
					rightLabel.setText(rightTempText);
				}
				if (!TextUtils.isEmpty(titleTempText)) {
					titleLabel.setText(titleTempText);
				}
				// The TypedArray is returned to the system pool, so it must not be read after
				// this.
				array.recycle();
			}
		}
	}

	public final void setLeftResource(final String nowState, final Integer leftResourceId) {
		leftLabel.post(new LeftResourceTask(this, leftResourceId, nowState));
	}

	/**
	 * The new text is applied only when the posted task runs, so getLeftText called right after
	 * this still returns the old text.
	 */
	public final void setLeftText(final String leftText) {
		this.leftLabel.post(new LeftTextTask(this, leftText));
	}

	public final void setLeftBackground(final Integer leftBackgroundId) {
		leftLabel.post(new LeftBackgroundTask(this, leftBackgroundId));
	}

	public final void setRightResource(final String nowState, final Integer rightResourceId) {
		this.rightLabel.post(new RightResourceTask(this, rightResourceId, nowState));
	}

	/**
	 * Same as the two-argument overload, but the position chooses whether the drawable is placed
	 * before or after the right label's text.
	 */
	public final void setRightResource(final String nowState, final Integer rightResourceId, final DrawablePosition position) {
		rightLabel.post(new RightResourcePositionTask(this, position, rightResourceId, nowState));
	}

	public final void setTitle(String title) {
		// Null leaves the title unchanged, while an empty string clears it. Unlike the label
		// setters, this updates the title at once.
		if (title != null)
			titleLabel.setText(title);
	}

	/**
	 * setCompoundDrawables uses each drawable's current bounds, so callers must set the bounds
	 * first or the drawable will not show.
	 */
	public final void setTitleCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		titleLabel.setCompoundDrawables(left, top, right, bottom);
	}

	public final void setOnLeftClickListener(View.OnClickListener listener) {
		leftLabel.setOnClickListener(listener);
	}

	public final void setOnRightClickListener(View.OnClickListener listener) {
		rightLabel.setOnClickListener(listener);
	}

	/**
	 * Sets the background of the rLayout_bg child rather than of this view itself.
	 */
	public void setBgDrawable(int resId) {
		if (rootView != null) {
			rootView.findViewById(R.id.rLayout_bg).setBackgroundResource(resId);
		}

	}
	public String getLeftText(){
		return leftLabel.getText().toString();
	}

	public String getRightText(){
		return rightLabel.getText().toString();
	}

	public TextView getLeftView(){
		return this.leftLabel;
	}

	public TextView getRightView(){
		return this.rightLabel;
	}
	public enum DrawablePosition {

		LEFT_OF_TEXT,

		RIGHT_OF_TEXT

	}

}
