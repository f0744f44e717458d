/*
 * Spins text into view: a centered white text rotates from -360 to a little past 360 degrees while
 * scaling from nothing to full size. start runs the 300 ms animation with KnockWallAnimListener
 * attached. resume and resumeAndSaveSnapshot run it with zero duration and without that listener,
 * so the final pose is reached before a snapshot. setText passes the text to the view and fixes
 * the reported duration at 2000 ms.
 */
package com.selravik.effects.animate.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.base.BaseRelativeLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.DensityUtil;
import unnamed.DrawingCacheSaver;
import unnamed.KnockWallAnimListener;
import unnamed.KnockWallUpdateListener;

public class KnockWallView extends BaseRelativeLayout {

	public KnockWallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMetrics();
		initView();
	}

	public KnockWallView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initMetrics();
		initView();
	}

	private void initMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels minus 32 raw pixels, not converted from dp.
		maxWidth = dm.widthPixels - 2 * 16;
		
		// 20dp in pixels, which initView applies with COMPLEX_UNIT_PX.
		textSize = DensityUtil.dip2px(getContext(), 20);
	}

	private void initView() {
		textView = new EmojiconTextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setEmojiconSize((int) (textSize));
		textView.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_IN_PARENT);
		// 16-pixel side margins, not scaled by density.
		layoutParams.leftMargin = 2 * 8;
		layoutParams.rightMargin = 2 * 8;
		textView.setGravity(Gravity.CENTER);
		addView(textView, layoutParams);
	}

	public void initDefaults() {
		calculateAngles();
		startRotation();
	}

	/**
	 * 宽高的相似三角形角度乘以相应的常量张成屏幕
	 */
	private void calculateAngles() {
		// Integer division estimates the line count at 12 characters per line, plus one. For
		// example, 25 characters give 25 / 12 = 2, plus 1 = 3, and empty text gives 1.
		float f = text.length() / 12 + 1;
		float textRealHeight = textSize * f;  // 估算
		float textWidth = textSize * 12;
		// 角BCA = maxWidth/textHeight, maxWidth = AC, textHeight = BC
		float angleBCA = (float) Math.toDegrees(Math.asin(maxWidth / Math.hypot(textRealHeight, textWidth)));
		/**
		 *  角BCA = Math.asin(maxWidth/Math.hypot(textWidth, textRealHeight))
		 *  角BAC = 90° - BCA
		 *  角CAD = 角BAD - 角BAC
		 *  角 CAD = 角EAD - 角DAF
		 *  角 CAD = atan(textHeight/textRealWidth) - angleBAC
		 *  = atan(textHeight/textRealWidth) - (90° - BCA)
		 *  = atan(textHeight/textRealWidth) + BCA - 90°
		 */
		float angleCAD = (float) (Math.toDegrees(Math.atan(textRealHeight / textWidth))) + angleBCA - 90;
		// Sets the 8-degree overshoot that startRotation adds to the final rotation.
		rotationOffset = 8.0F; // 修正系数
	}

	private void startRotation() {
		Keyframe a = Keyframe.ofFloat(0f, 0f);
		Keyframe b = Keyframe.ofFloat(0.6f, 360f);
		Keyframe c = Keyframe.ofFloat(0.2f, 180f);
		Keyframe d = Keyframe.ofFloat(0.4f, 270f);
		Keyframe e = Keyframe.ofFloat(0.6f, 360f);

		// Runs from -360 to 368 degrees, 728 degrees in all, so the text ends tilted 8 degrees
		// clockwise.
		PropertyValuesHolder holderRotation = PropertyValuesHolder.ofFloat("rotation", 
				-360, 360 + rotationOffset);
		PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
		PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(textView, holderRotation, holderScaleX, holderScaleY);

		// The update listener is attached in both modes. Only the end-of-animation listener is
		// limited to the animated case.
		anim.addUpdateListener(new KnockWallUpdateListener(this));
		anim.setInterpolator(new LinearInterpolator());
		// Zero duration reaches the end values with no visible spin, which resume relies on before
		// a snapshot.
		if (skipAnimation) {
			anim.setDuration(0);
		} else {
			anim.setDuration(300);
			anim.addListener(new KnockWallAnimListener(this));
		}
		anim.start();
	}
	
	@Override
	public void start() {
		// Clears the flag that an earlier resume may have left set, so start always animates.
		skipAnimation = false;
		initDefaults();
	}

	@Override
	public void reset() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Used by resumeAndSaveSnapshot to reach the final pose instantly before the snapshot is taken.
		skipAnimation = true;
		textView.setTextColor(Color.WHITE);
		calculateAngles();
		startRotation();
	}

	@Override
	public void stop() {
	}

	@Override
	public void setText(String string) {
		textView.setText(string);
        int content_length = string.length();
        updateDuration(content_length);
        super.setText(string);
	}

	@Override
	public void setTextBaseSize(float baseSize) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseSize);
		super.setTextBaseSize(baseSize);
	}

	@Override
	public void setForImage(boolean isForImage) {
		textView.setTextColor(Color.WHITE);
		super.setForImage(isForImage);
	}

	@Override
	public void resumeAndSaveSnapshot(String string) {
		resume();
		post(new DrawingCacheSaver(this,string));
	}

	private void updateDuration(int content_length) {
		// Fixed at 2000 ms whatever the text length.
		setDuration(2000);
	}


	/**
	 * view 的坐标系原点为左上角
	 *
	 */
	private EmojiconTextView textView;
	private float maxWidth;
	private float textSize;
	/**
	 * Package-private. start and resume set it, and startRotation reads it.
	 */
	boolean skipAnimation;
	private float rotationOffset;

}
