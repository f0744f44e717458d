/*
 * Draws a text string split vertically into two halves, with the right half tilted about the split
 * point, plus a jagged bolt line and bolt bitmaps. layoutText measures and centres the text once
 * and renders each half into its own view-sized bitmap. clipCanvas fixes the split point, pivot
 * and bitmap origin that every later drawing step uses. In the active mode set by resume, onDraw
 * paints the finished still picture. After start, a background HandlerThread drives a timed
 * sequence: the bolt line appears after one second, then flash steps build up one per message. The
 * handler shares state with onDraw only through fields and triggers redraws with postInvalidate.
 */
package com.selravik.effects.animate.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.selravik.effects.animate.base.BaseView;
import com.selravik.wheetalk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.DrawingCacheSaver;
import unnamed.LightningRunnable;
import unnamed.TextEffectHelper;

public class LightningView extends BaseView{
	private static final String TAG = LightningView.class.getSimpleName();
	/* render rect */
	private Rect contentRect;

	/* text state */
	private boolean layoutDirty = false;

	/* rotation animation */
	private ValueAnimator animator;
	/**
	 * Gates drawing of both text halves in onDraw's inactive branch; it is set through
	 * setRotationEnabled or the static setRotationFlag.
	 */
	private boolean rotationEnabled = true;
	
	/**
	 * Degrees the right text half is turned about pivot; it stays 0 until updateRotation sets 15
	 * for text longer than 8 characters and 30 otherwise.
	 */
	private float rotationAngle = 0.0f;

	/* left and right halves of the rendered text */
	private Bitmap leftBitmap;
	/**
	 * Both halves are view-sized ARGB_8888 bitmaps built by layoutText; pause recycles them, and
	 * drawRotatedGlow skips any half that is null or recycled.
	 */
	private Bitmap rightBitmap;

	/* text rendering */
	private Layout textLayout;
	/**
	 * Bounds of the centred text in view coordinates; clipCanvas and buildBoltPoints derive the
	 * split point and bolt geometry from it.
	 */
	private Rect textBounds;
	private TextPaint textPaint;
	/**
	 * Draws boltPath as a 2 dip white stroke whose 4 dip SOLID blur keeps a sharp core with a glow
	 * around it.
	 */
	private Paint strokePaint;
	/**
	 * Fills contentRect when showBox is set; its colour is left at Paint's default black.
	 */
	private Paint fillPaint;

	/* pivot and layout */
	private PointF pivot;

	/* bolt path */
	private Path boltPath;
	/**
	 * Points from buildBoltPoints, joined in order into boltPath.
	 */
	private List<PointF> boltPoints;

	/* visibility flags / flow control */
	private boolean lightningActive;
	/**
	 * Written on the handler thread through setBoltVisible when message 1003 arrives, and read by
	 * onDraw's inactive branch.
	 */
	private boolean showBolt = false;
	private boolean showBox = false;
	/**
	 * True while no flash step is pending; message 1004 clears it and drawFlashFrame sets it again
	 * after the last step.
	 */
	private boolean flashFinished = true;
	/**
	 * Makes onDraw queue the first flash message only once per start(), which clears it.
	 */
	private boolean delayPosted;

	/* Handlers / thread */
	private HandlerThread animatorThread;
	/**
	 * Bound to animatorThread's looper, so its messages run off the UI thread;
	 * ensureAnimatorThread creates both lazily, and stop and pause drop both.
	 */
	private AnimatorHandler animatorHandler;

	/* coordinates */
	private float startX;
	private float startY;
	/**
	 * The split point on the text's bottom edge, set by clipCanvas; drawBolts and drawFlashFrame
	 * place bitmaps relative to it.
	 */
	private float originX;
	private float originY;

	/* drawing cache and frame index */
	private Bitmap frameBitmap;
	/**
	 * frameBitmap keeps every flash step drawn so far because it is never cleared; start drops it
	 * and frameCanvas so the next run begins empty.
	 */
	private Canvas frameCanvas;
	/**
	 * Next boltOffsets row for drawFlashFrame; it steps 0, 1, 3, 5, 7.
	 */
	private int frameIndex;

	private float baseRotation = 0.0f;
	/**
	 * Starts at 5 and is read or decremented only through the static accessors.
	 */
	private int boltCount = 5;
	// Bitmap resources for each bolt segment frame
	private int[][] boltDrawables = new int[][] {
			{ R.drawable.effect_clip6, R.drawable.effect_clip2 },
			{ R.drawable.effect_clip7, R.drawable.effect_clip1 },
			{ R.drawable.effect_clip5, R.drawable.effect_clip8 },
			{ R.drawable.effect_clip5, R.drawable.effect_clip1 },
			{ R.drawable.effect_clip4, R.drawable.effect_clip3 } };

	// offsets for drawing bolts/flash frames
	private float[][] boltOffsets = new float[][] { 
			{ 4.3f, 2f },
			{ 5f, 11f }, 
			{ 10.7f, 6f }, 
			{ 6.7f, 17.6f }, 
			{ 14.7f, 12.6f }, 
			{ 10.9f, 25.3f }, 
			{ 22.3f, 18.6f }, 
			{ 21.3f, 26.3f } };

	public LightningView(Context context) {
		super(context);
		initPaints();
	}

	public LightningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public LightningView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For a 1080 px wide screen: 1080 / 14 = 77.14, times 5/6 = 64.28, truncated to 64 px.
		int textSize = (int) (metrics.widthPixels / 14f * 5f / 6f);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Style.STROKE);
		float strokeWidth = TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics);
		strokePaint.setStrokeWidth(strokeWidth);
		float blurPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				4f, metrics);
		strokePaint.setMaskFilter(new BlurMaskFilter(blurPx,
				BlurMaskFilter.Blur.SOLID));

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Style.FILL_AND_STROKE);
		fillPaint.setStrokeWidth(strokeWidth);

		textBounds = new Rect();

		// Mask filters such as strokePaint's blur need software rendering on many Android
		// versions, so the view draws into a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Runs once per construction; a second call would scale the offsets again.
		scaleBoltOffsets();
	}

	/**
	 * boltOffsets holds eight x,y pairs in dip; they are converted to pixels in place, so at
	 * density 3 the pair {4.3, 2} becomes {12.9, 6}.
	 */
	private void scaleBoltOffsets() {
		for (int i = 0; i < this.boltOffsets.length; i++) {
			for (int j = 0; j < this.boltOffsets[i].length; j++) {
				this.boltOffsets[i][j] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        this.boltOffsets[i][j], getResources().getDisplayMetrics());
			}
		}
	}

	/**
	 * Idempotent: it reuses an existing thread and handler, and builds a handler on the existing
	 * looper if only the handler was dropped.
	 */
	private void ensureAnimatorThread() {
		if (animatorThread == null) {
			animatorThread = new HandlerThread(TAG + "Animator Thread");
			animatorThread.start();
		}
		if (animatorHandler == null) {
			animatorHandler = new AnimatorHandler(animatorThread.getLooper());
		}
	}

	private void stopAnimatorThread() {
		// Stop handler thread if it exists
		if (animatorHandler != null) {
			// Removing queued messages before quitting keeps a delayed 1003 or 1004 from running
			// against a discarded handler.
			animatorHandler.removeCallbacksAndMessages(null);
			animatorHandler = null;
		}
		if (animatorThread != null) {
			animatorThread.quit();
			animatorThread = null;
		}
	}

	@Override
	public void setTextBaseSize(float textBaseSizePx) {
		super.setTextBaseSize(textBaseSizePx);
		if (textBaseSizePx < 0) {
			return;
		}
		textPaint.setTextSize(textBaseSizePx);
	}

	public void initDefaults() {
		ensureAnimatorThread();
	}
	
	@Override
	public void start(){
		lightningActive = false;
		layoutDirty = false;
		delayPosted = false;
		frameIndex = 0;
		frameBitmap = null;
		frameCanvas = null;
		this.initDefaults();
		
		if(animatorHandler != null){
			animatorHandler.sendEmptyMessage(1001);
		}
	}
	
	@Override
	public void reset() {}

    @Override
    public void pause() {
		stopAnimatorThread();

		if (rightBitmap != null && !rightBitmap.isRecycled()) {
			rightBitmap.recycle();
			rightBitmap = null;
		}
		if (leftBitmap != null && !leftBitmap.isRecycled()) {
			leftBitmap.recycle();
			leftBitmap = null;
		}
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
    }
    
    @Override
	public void setForImage(boolean isForImage) {
		super.setForImage(isForImage);
		textPaint.setColor(Color.WHITE);
	}
    
    @Override
	public void resumeAndSaveSnapshot(String text) {
		this.resume();
		this.post(new DrawingCacheSaver(this, text));
	}

	@Override
	public void resume() {
		// Active mode makes onDraw paint the finished still state, and clearing layoutDirty
		// rebuilds the text bitmaps on the next draw.
		lightningActive = true;
		layoutDirty = false;
		textPaint.setColor(Color.WHITE);
		this.initDefaults();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Clearing the flag makes the next draw lay the text out again for the new size.
		layoutDirty = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		AppLogger.debug(TAG, "onDraw");
		// Must come first because it sets textBounds, pivot and origin, which the drawing below
		// reads.
		layoutText(canvas);
		
		if (lightningActive) {
			// Called from onDraw here; setRotationEnabled skips postInvalidate in active mode,
			// which would otherwise schedule a redraw after every draw.
			updateRotation();
			drawRotatedGlow(canvas, this.rotationAngle, true);
			drawBolts(canvas);
			if (animatorHandler == null) {
				ensureAnimatorThread();
			}
			// Dropping queued sequence messages keeps the animated steps from running while the
			// still state is shown.
			animatorHandler.removeCallbacksAndMessages(null);
		} else {
			drawBoxRect(canvas, showBox);
			drawBoltPath(canvas, showBolt);
			drawRotatedGlow(canvas, rotationAngle, rotationEnabled);
			// The first inactive draw queues the first flash step 1.2 s later.
			if (!this.delayPosted) {
				if (animatorHandler == null) {
					ensureAnimatorThread();
				}
				animatorHandler.sendEmptyMessageDelayed(1004, 1200L);
				this.delayPosted = true;
			} else {
				// scheduling next flash frame
				if (!flashFinished) {
					drawFlashFrame(canvas);
					if (animatorHandler != null && !flashFinished) {
						animatorHandler.sendEmptyMessage(1004);
					}
				}
				
				// Flash frames accumulate in frameBitmap until the next start(), so all frames
				// drawn so far are shown each time.
				if (this.frameBitmap != null) {
					canvas.drawBitmap(this.frameBitmap, 0.0f, 0.0f, this.textPaint);
				}
			}
		}
		
	}

	/**
	 * Draws every boltOffsets position in one pass: the end positions 0 and 7 get only the first
	 * bitmap of rows 0 and 3, and each middle position i gets both bitmaps of row i/2 at the same
	 * spot; resources are decoded on every draw.
	 */
	private void drawBolts(Canvas canvas) {
		Bitmap bitmap = null;
		for (int i = 0, count = this.boltOffsets.length; i < count; i++) {
			long now = System.currentTimeMillis();
			if (i == 0 || i == count - 1) {
				bitmap = BitmapFactory.decodeResource(this.getResources(), this.boltDrawables[i / 2][0]);
				float left = this.originX - this.boltOffsets[i][0];
				float top = this.originY + this.boltOffsets[i][1];
				this.textPaint.setColor(Color.WHITE);
				canvas.drawBitmap(bitmap, left, top, this.textPaint);
			} else {
				bitmap = BitmapFactory.decodeResource(this.getResources(), this.boltDrawables[i / 2][0]);
				canvas.drawBitmap(bitmap, this.originX - this.boltOffsets[i][0], this.originY + this.boltOffsets[i][1], this.textPaint);
				bitmap.recycle();
				
				bitmap = BitmapFactory.decodeResource(this.getResources(), this.boltDrawables[i / 2][1]);
				canvas.drawBitmap(bitmap, this.originX - this.boltOffsets[i][0], this.originY + this.boltOffsets[i][1], this.textPaint);
				bitmap.recycle();
			}
		}
		// Releases the bitmap decoded at position 7, which the loop leaves unrecycled.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
	
	private void drawFlashFrame(Canvas canvas) {
		// The boltDrawables row is frameIndex / 2, so steps at indices 0, 1, 3, 5 and 7 use rows
		// 0, 0, 1, 2 and 3.
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), boltDrawables[this.frameIndex / 2][0]);
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), boltDrawables[this.frameIndex / 2][1]);

		if (this.frameBitmap == null) {
			// Created at the canvas size on the first step and kept until start() clears it.
			this.frameBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		}
		if (this.frameCanvas == null) {
			this.frameCanvas = new Canvas(this.frameBitmap);
		}

		// Trace: index 0 draws the first bitmap at offset 0 and moves to 1; index 1 draws the
		// second bitmap at offset 1 and the first at offset 2, moving to 3; indices 3 and 5 repeat
		// this, ending at 7; index 7 draws once and finishes. Each x is shifted 5 px right.
		if (this.frameIndex == 0) {
			frameCanvas.drawBitmap(bitmap1, originX - this.boltOffsets[this.frameIndex][0] + 5.0f, originY + this.boltOffsets[this.frameIndex][1], this.textPaint);
			this.frameIndex++;
		} else {
			if (this.frameIndex == 7) {
				frameCanvas.drawBitmap(bitmap1, originX - this.boltOffsets[this.frameIndex][0] + 5.0f, originY + this.boltOffsets[this.frameIndex][1], this.textPaint);
				flashFinished =  true;
			} else {
				frameCanvas.drawBitmap(bitmap2, originX - this.boltOffsets[this.frameIndex][0] + 5.0f, this.originY + this.boltOffsets[this.frameIndex][1], this.textPaint);
				this.frameIndex++;
				frameCanvas.drawBitmap(bitmap1, originX - this.boltOffsets[this.frameIndex][0] + 5.0f, originY + this.boltOffsets[this.frameIndex][1], this.textPaint);
				this.frameIndex++;
			}
			bitmap1.recycle();
			bitmap2.recycle();
		}
	}
	
	private void layoutText(Canvas canvas) {
		// A true flag means the layout and bitmaps are already built; start, resume, onSizeChanged
		// and message 1002 clear it to force a rebuild.
		if (layoutDirty) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		// inset contentRect by paddings
		contentRect = new Rect(0 + paddingLeft, 0 + paddingTop, width
				- paddingRight, height - paddingBottom);

		int innerWidth = width - paddingLeft - paddingRight;
		// Leaves a width/14 margin on each side; for 1080 px without padding, 1080 - 2 * 77.14
		// gives 925.
		int layoutWidth = (int) (innerWidth - (width / 14f) * 2f);
		StaticLayout measureLayout = new StaticLayout(this.text, this.textPaint,
				layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

		// compute maximum line width
		int maxLineWidth = 0;
		for (int i = 0; i < measureLayout.getLineCount(); ++i) {
			maxLineWidth = (int) Math.max(maxLineWidth,
					measureLayout.getLineWidth(i));
		}
		// StaticLayout.getWidth returns the width it was built with, so maxLineWidth is never
		// below layoutWidth.
		maxLineWidth = Math.max(maxLineWidth, measureLayout.getWidth());

		// build text spannable with effects
		SpannableString sText = new SpannableString(this.text);

		Spannable spannable = TextEffectHelper.buildSpannable(
				getContext(),
				sText,
				(int) this.textPaint.getTextSize(),
				1,
				(int) this.textPaint.getTextSize(),
				0,
				Color.WHITE,
				false);

		this.textLayout = new StaticLayout(spannable, this.textPaint,
				maxLineWidth + 5, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f,
				true);
		int textWidth = this.textLayout.getWidth();
		int textHeight = this.textLayout.getHeight();
		// Integer division centres within the padded size without adding paddingLeft; for a 1080
		// px width and 930 px text, 540 - 465 = 75.
		float left = (width - paddingLeft - paddingRight) / 2 - textWidth / 2;
		float top = (height - paddingTop - paddingBottom) / 2 - textHeight / 2;
		// Keep the text below the top padding
		if (top < paddingTop) {
			top = paddingTop;
		}
		// Must be set before clipCanvas, which reads textBounds to find the split.
		this.textBounds.set((int) left, (int) top, (int) (left + textWidth),
				(int) (top + textHeight));

		// The same layout is drawn twice, each copy clipped to one side of the split, so the right
		// half can be rotated on its own.
		leftBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas leftCanvas = new Canvas(leftBitmap);
		leftCanvas.save();
		clipCanvas(leftCanvas, false);
		leftCanvas.translate(left, top);
		this.textLayout.draw(leftCanvas);
		leftCanvas.restore();

		rightBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas rightCanvas = new Canvas(rightBitmap);
		rightCanvas.save();
		clipCanvas(rightCanvas, true);
		rightCanvas.translate(left, top);
		this.textLayout.draw(rightCanvas);
		rightCanvas.restore();

		// Set only after both bitmaps and the split point exist, so later draws reuse them.
		layoutDirty = true;

		this.boltPath = new Path();
		this.boltPoints = buildBoltPoints(width, height);
		for (int i = 0; i < this.boltPoints.size(); i++) {
			PointF point = boltPoints.get(i);
			if (i == 0) {
				boltPath.moveTo(point.x, point.y);
			} else {
				boltPath.lineTo(point.x, point.y);
			}
		}
	}

	/**
	 * Split x is left + 55.33% of width - 57.39; with left 75 and width 930 that is 75 + 514.6 -
	 * 57.39 = 532.2, and pivot and origin become (532.2, bottom).
	 */
	private void clipCanvas(Canvas spCanvas, boolean isRight) {
		if (textBounds != null) {
			float textBoundsWidth = textBounds.width();
			float textBoundsHeight = textBounds.height();
			float textBoundsLeft = textBounds.left;
			float textBoundsTop = textBounds.top;
			float textBoundsRight = textBounds.right;
			float textBoundsBottom = textBounds.bottom;

			float accX = textBoundsLeft + textBoundsWidth * 0.55333334f - 57.391308f;
			new PointF(accX - textBoundsWidth / 10.0f, textBoundsHeight / 4.0f + textBoundsTop);
			new PointF(textBoundsWidth / 10.0f + (2.0f * textBoundsWidth / 3.0f + textBoundsLeft), textBoundsHeight * 3.0f / 4.0f + textBoundsTop);

			if (this.pivot == null) {
				this.pivot = new PointF();
			}
			pivot.set(accX, textBoundsBottom);

			// Each half is a full-height rectangle: accX to right for the right half, left to accX
			// for the left half.
			if (isRight) {
				Path rightPath = new Path();
				rightPath.moveTo(accX, textBoundsTop);
				rightPath.lineTo(accX, textBoundsBottom);
				rightPath.lineTo(textBoundsRight, textBoundsBottom);
				rightPath.lineTo(textBoundsRight, textBoundsTop);
				rightPath.lineTo(accX, textBoundsTop);
				spCanvas.clipPath(rightPath);
			} else {
				Path leftPath = new Path();
				leftPath.moveTo(accX, textBoundsTop);
				leftPath.lineTo(accX, textBoundsBottom);
				leftPath.lineTo(textBoundsLeft, textBoundsBottom);
				leftPath.lineTo(textBoundsLeft, textBoundsTop);
				leftPath.lineTo(accX, textBoundsTop);
				spCanvas.clipPath(leftPath);
			}
			setOrigin(accX, textBoundsBottom);
		}
	}
	
	private void setOrigin(float x, float y) {
		originX = x;
		startX = x;
		originY = y;
		startY = y;
	}

	private void updateRotation() {
		if (text.length() > 8) {
			rotationAngle = 15f;
		} else {
			rotationAngle = 30f;
		}
		setRotationEnabled(true);
	}

	private void setRotationEnabled(boolean enable) {
		rotationEnabled = enable;
		// In active mode this runs inside onDraw, so requesting a redraw there would loop.
		if (!lightningActive) {
			postInvalidate();
		}
	}

	/**
	 * Positive Canvas.rotate angles turn clockwise, so the right half swings down about the bottom
	 * split point; save and restore limit the rotation to that half, and the left half is drawn
	 * unrotated.
	 */
	private void drawRotatedGlow(Canvas canvas, float angle, boolean enable) {
		if (enable) {
			if (rightBitmap != null && !rightBitmap.isRecycled()) {
				canvas.save();
				canvas.rotate(angle, pivot.x, pivot.y);
				canvas.drawBitmap(rightBitmap, 0f, 0f, textPaint);
				canvas.restore();
			}
			if (leftBitmap != null && !leftBitmap.isRecycled()) {
				canvas.drawBitmap(leftBitmap, 0f, 0f, textPaint);
			}
		}
	}

	private void setBoltVisibleFlag(boolean visible) {
		showBolt = visible;
		postInvalidate();
	}

	private void drawBoltPath(Canvas canvas, boolean showBolt) {
		if (showBolt) {
			canvas.drawPath(boltPath, strokePaint);
		}
	}

	private void drawBoxRect(Canvas canvas, boolean showBox) {
		if (showBox) {
			canvas.drawRect(contentRect, fillPaint);
		}
	}

	/**
	 * Returns 23 points: a start near the top at 6.3% of the view height, 21 tabled ratios, and an
	 * end at 50.6%, so the line runs from the top toward mid-height while drifting left.
	 */
	private List<PointF> buildBoltPoints(int width, int height) {
		float centerYRatio = 1f;
		
		float factorX = 0.75f;
		float baseWidth = textBounds.width() * 0.1722222f;
		float textWidth = textBounds.width();

		// 17.2% of the width is under 60 px when the text is narrower than about 348 px, and then
		// x positions use a width 80 px wider.
		if (baseWidth < 60f) {
			textWidth = textWidth + 80f;
		}

		float baseX = textBounds.left + textWidth * factorX - 57.391308f;

		List<PointF> points = new ArrayList<PointF>();

		PointF startPoint = new PointF();
		startPoint.set(baseX, height * 0.062962964f);
		points.add(startPoint);

		float centerXRatio = 1f;
		for (int i = 1; i < 22; i++) {
			PointF point = new PointF();
			if (i == 1) {
				centerYRatio = 0.09537037f;
				centerXRatio = 0.7268519f;
			} else if (i == 2) {
				centerYRatio = 0.107407406f;
				centerXRatio = 0.7268519f;
			} else if (i == 3) {
				centerXRatio = 0.7138889f;
				centerYRatio = 0.125f;
			} else if (i == 4) {
				centerXRatio = 0.7111111f;
				centerYRatio = 0.13981481f;
			} else if (i == 5) {
				centerXRatio = 0.6935185f;
				centerYRatio = 0.16018519f;
			} else if (i == 6) {
				centerXRatio = 0.67685187f;
				centerYRatio = 0.18611111f;
			} else if (i == 7) {
				centerXRatio = 0.6564815f;
				centerYRatio = 0.21388888f;
			} else if (i == 8) {
				centerXRatio = 0.65f;
				centerYRatio = 0.2175926f;
			} else if (i == 9) {
				centerXRatio = 0.6388889f;
				centerYRatio = 0.24074075f;
			} else if (i == 10) {
				centerXRatio = 0.63611114f;
				centerYRatio = 0.25277779f;
			} else if (i == 11) {
				centerXRatio = 0.6351852f;
				centerYRatio = 0.29907408f;
			} else if (i == 12) {
				centerXRatio = 0.625f;
				centerYRatio = 0.32962963f;
			} else if (i == 13) {
				centerXRatio = 0.62314814f;
				centerYRatio = 0.37314814f;
			} else if (i == 14) {
				centerXRatio = 0.6148148f;
				centerYRatio = 0.40185186f;
			} else if (i == 15) {
				centerXRatio = 0.61296296f;
				centerYRatio = 0.42314816f;
			} else if (i == 16) {
				centerXRatio = 0.6101852f;
				centerYRatio = 0.44444445f;
			} else if (i == 17) {
				centerXRatio = 0.60555553f;
				centerYRatio = 0.4611111f;
			} else if (i == 18) {
				centerXRatio = 0.59166664f;
				centerYRatio = 0.47962964f;
			} else if (i == 19) {
				centerXRatio = 0.59074074f;
				centerYRatio = 0.49444443f;
			} else if (i == 20) {
				centerXRatio = 0.587963f;
				centerYRatio = 0.49907407f;
			} else if (i == 21) {
				centerXRatio = 0.5833333f;
				centerYRatio = 0.5037037f;
			}

			// With left 75, width 930 and height 1920, point 21 is 75 + 542.5 - 57.39 + 15 = 575.1
			// by 1920 * 0.5037 = 967.1.
			point.set(textBounds.left + textWidth * centerXRatio - 57.391308f + 15.0f, height
					* centerYRatio);
			points.add(point);
		}
		// The end uses the unwidened width, so for narrow text it may not line up with point 21.
		float endX = textBounds.left + textBounds.width() * 0.5777778f - 57.391308f;
		PointF endPoint = new PointF();
		endPoint.set(endX + 15.0f, height * 0.50555557f);
		points.add(endPoint);
		return points;
	}
	
    /**
     * Sets the text to be displayed.
     * 
     * @param text
     *            Text to be displayed.
     */
    @Override
    public void setText(String text) {
    	// A null text passes super.setText, then throws NullPointerException at length().
    	super.setText(text);
    	setDurationForLength(text.length());
    }
	
	private void setDurationForLength(int length) {
		// For example, "hello world" has 11 characters and gets 5000.
		if (length <= 10) {
			setDuration(3000);
		} else if (length > 10 && length <= 20) {
			setDuration(5000);
		} else if (length > 20 && length <= 40) {
			setDuration(7000);
		} else if (length > 40) {
			setDuration(9000);
		}
	}
	
	@Override
	public void stop(){
		// Matches stopAnimatorThread but also cancels animator; the text bitmaps are kept, unlike
		// in pause.
		if(animatorHandler != null){
			animatorHandler.removeCallbacksAndMessages(null);
			animatorHandler = null;
		}
		if(animatorThread != null){
			animatorThread.quit();
			animatorThread = null;
		}
		if(animator != null){
			animator.cancel();
			animator.removeAllListeners();
			animator = null;
		}
	}

	/**
	 * These static accessors give AnimatorHandler and other classes access to private state.
	 */
	public static AnimatorHandler getAnimatorHandler(LightningView instance) {
		return instance.animatorHandler;
	}

	public static void setBoltVisible(LightningView instance, boolean visible) {
		instance.setBoltVisibleFlag(visible);
	}

	public static boolean setBoxVisible(LightningView instance, boolean showBox) {
		instance.showBox = showBox;
		return showBox;
	}

	public static int getBoltCount(LightningView instance) {
		return instance.boltCount;
	}

	public static boolean setRotationFlag(LightningView instance, boolean rotationFlag) {
		instance.rotationEnabled = rotationFlag;
		return rotationFlag;
	}

	public static int decrementBoltCount(LightningView instance) {
		// Post-decrement returns the old value: with boltCount 5 it returns 5 and leaves 4.
		return instance.boltCount--;
	}
	
	public class AnimatorHandler extends Handler {
		public final LightningView lightningView = LightningView.this;

		public AnimatorHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				// Checks for null because stop or pause may have dropped the handler.
				if (getAnimatorHandler(LightningView.this) != null) {
					getAnimatorHandler(LightningView.this).sendEmptyMessageDelayed(1003, 1000L);
				}
				break;
				
			case 1002:
				if (getAnimatorHandler(LightningView.this) != null) {
					// Forces a new layout and angle; updateRotation then requests a redraw because
					// lightningActive is false in the animated mode.
					layoutDirty = false;
					textPaint.setColor(Color.WHITE);
					updateRotation();
				}
				break;
				
			case 1003:
				// Shows the bolt line, then runs LightningRunnable 45 ms later on this handler's
				// thread.
				setBoltVisible(LightningView.this, true);
				LightningRunnable endRun = new LightningRunnable(this);
				getAnimatorHandler(LightningView.this).postDelayed(endRun, 45L);
				break;
				
			case 1004:
				// Clearing the flag lets the next onDraw draw one more flash step.
				flashFinished = false;
				postInvalidate();
				break;
				
			default:
				break;
			}
		}
	}
	
}
