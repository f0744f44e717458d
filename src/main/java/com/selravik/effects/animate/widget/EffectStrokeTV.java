/*
 * Draws outlined text: after the normal filled pass, onDraw paints the same text a second time
 * with the paint in stroke style and the outline color given to setStroke. beginCapture and
 * endCapture bracket that second pass. Inside them, invalidate, postInvalidate and requestLayout
 * calls are dropped and the compound paddings are read from a snapshot. The temporary removal of
 * drawables and shadow and the color swaps therefore neither trigger another draw nor shift the
 * text. With no stroke color set, only the normal pass is drawn.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import java.util.WeakHashMap;

public class EffectStrokeTV extends EmojiconTextView {
	// outline font related
	private WeakHashMap<String, Pair<Canvas, Bitmap>> bitmapCache;

	public EffectStrokeTV(Context context) {
		super(context);
		init(null);
	}

	public EffectStrokeTV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(attrs);
	}

	public EffectStrokeTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public void init(AttributeSet attrs) {
		// init outline font related
		if (bitmapCache == null) {
			bitmapCache = new WeakHashMap<>();
		}
	}

	private float strokeWidth;
	/**
	 * Stays null until setStroke is called, and onDraw skips the outline pass while it is null.
	 */
	private Integer strokeColor;
	private Paint.Join strokeJoin;
	private float strokeMiter;

	/**
	 * Only stores the values; they take effect on the next onDraw.
	 */
	public void setStroke(float width, int color, Paint.Join join, float miter) {
		strokeWidth = width;
		strokeColor = color;
		strokeJoin = join;
		strokeMiter = miter;
	}

	public void setStroke(float width, int color) {
		// Round joins ignore the miter limit, so the miter value of 0 has no effect here.
		setStroke(width, color, Paint.Join.ROUND, 0);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Must come before the state changes below. It snapshots the compound paddings while the
		// drawables are still set, so the outline lands exactly over the filled text.
		beginCapture();
		{
			int currentTextColor = getCurrentTextColor();
			Drawable[] drawables = getCompoundDrawables();
			float shadowRadius = getShadowRadius();
			float shadowDx = getShadowDx();
			float shadowDy = getShadowDy();
			int shadowColor = getShadowColor();
			// Drawables and shadow are cleared so the outline pass draws only glyph outlines.
			// setTextColor then puts the paint color back after those changes.
			setCompoundDrawables(null, null, null, null);
			setShadowLayer(0, 0, 0, 0);
			setTextColor(currentTextColor);
			if (strokeColor != null) {
				TextPaint textPaint = getPaint();
				textPaint.setStyle(Paint.Style.STROKE);
				textPaint.setStrokeJoin(strokeJoin);
				textPaint.setStrokeMiter(strokeMiter);
				setTextColor(strokeColor);
				textPaint.setStrokeWidth(strokeWidth);
				super.onDraw(canvas);
				// The paint is shared with the normal pass, so style and color return to fill and
				// the original color before the next onDraw.
				textPaint.setStyle(Paint.Style.FILL);
				setTextColor(currentTextColor);
			}
			setTextColor(currentTextColor);
			// getCompoundDrawables returns left, top, right, bottom in that order, which is the
			// order the setter takes.
			setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
			setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		}
		endCapture();
	}

	private boolean capturing = false;
	private int[] paddings;

	// Freezes the compound paddings and suppresses layout/invalidate calls while the stroke is drawn
	public void beginCapture() {
		// Order is left, right, top, bottom, matching indices 0 to 3 in the padding getters below.
		paddings = new int[]{ getCompoundPaddingLeft(), getCompoundPaddingRight(), getCompoundPaddingTop(),
			getCompoundPaddingBottom(), };
		capturing = true;
	}

	public void endCapture() {
		this.capturing = false;
	}

	@Override
	public void requestLayout() {
		if (capturing == false)
			super.requestLayout();
	}

	@Override
	public void postInvalidate() {
		if (capturing == false)
			super.postInvalidate();
	}

	@Override
	public void postInvalidate(int left, int top, int right, int bottom) {
		if (capturing == false)
			super.postInvalidate(left, top, right, bottom);
	}

	@Override
	public void invalidate() {
		if (capturing == false)
			super.invalidate();
	}

	@Override
	public void invalidate(Rect rect) {
		if (capturing == false)
			super.invalidate(rect);
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		if (capturing == false)
			super.invalidate(l, t, r, b);
	}

	@Override
	public int getCompoundPaddingLeft() {
		// Outside a capture the live value is returned, so paddings is only read after
		// beginCapture has filled it.
		if (capturing == false)
			return super.getCompoundPaddingLeft();
		else
			return paddings[0];
	}

	@Override
	public int getCompoundPaddingRight() {
		if (capturing == false)
			return super.getCompoundPaddingRight();
		else
			return paddings[1];
	}

	@Override
	public int getCompoundPaddingTop() {
		if (capturing == false)
			return super.getCompoundPaddingTop();
		else
			return paddings[2];
	}

	@Override
	public int getCompoundPaddingBottom() {
		if (capturing == false)
			return super.getCompoundPaddingBottom();
		else
			return paddings[3];
	}
}
