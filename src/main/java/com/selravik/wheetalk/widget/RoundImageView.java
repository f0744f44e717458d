package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle (as is after setOval(false)), with an optional border of
 * setBorderWidth px in setBorderColor. Used for avatars and lucky-color swatches.
 */
public class RoundImageView extends ImageView {

	private final Path clip = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean oval = true;
	private float borderWidth;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	public void setBorderWidth(float width) {
		borderWidth = width;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), radius = Math.min(w, h) / 2, inset = borderWidth / 2;
		if (oval) {
			clip.reset();
			clip.addCircle(w / 2, h / 2, radius, Path.Direction.CW);
			canvas.save();
			canvas.clipPath(clip);
		}
		super.onDraw(canvas);
		if (oval) {
			canvas.restore();
		}
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			if (oval) {
				canvas.drawCircle(w / 2, h / 2, radius - inset, borderPaint);
			} else {
				canvas.drawRect(inset, inset, w - inset, h - inset, borderPaint);
			}
		}
	}
}
