/*
 * Shows a focus indicator driven through the FocusIndicator callbacks. setFocusDrawables creates
 * one child view and sizes this layout, and setPosition or resetPosition places it. showStart,
 * showSuccess and showFail then swap the child's background among the three drawables. Success and
 * fail post a FocusHideTask after 300 ms on the shared handler, and a touch-driven showStart
 * cancels any such pending task. The touch flag that setPosition records decides whether showStart
 * animates the child in or hides it.
 */
package com.selravik.camera.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import unnamed.AppLogger;
import unnamed.DensityUtil;
import unnamed.FocusIndicator;
import unnamed.FocusHideTask;
import unnamed.BitmapDecoder;

public class FocusLayout extends RelativeLayout implements FocusIndicator {
	private View focusView;
	private Handler handler = new Handler();

	private boolean fromTouch;// 区分自动聚焦和触摸聚焦

	private int[] drawableIds;

	public static View getFocusView(FocusLayout focusLayout) {
		return focusLayout.focusView;
	}

	public FocusLayout(Context context) {
		super(context);
	}

	public FocusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 三个drawable：正在聚焦、成功、失败
	 */
	public final void setFocusDrawables(int[] drawableIds) {
		// A null array is ignored; any length other than three throws, so indexes 0 to 2 in the
		// show methods are valid once stored.
		if (drawableIds != null && drawableIds.length != 3) {
			throw new ExceptionInInitializerError("init focus drawable error!!");
		} else if (drawableIds != null) {
			this.drawableIds = drawableIds;
			// The child is created once, and only if the first id is nonzero; a later call swaps
			// the ids but keeps the existing view and size.
			if (focusView == null && this.drawableIds != null
					&& this.drawableIds[0] != 0) {
				focusView = new View(getContext());
				// Intrinsic size times density, e.g. 40 px at density 2.0 gives 80.
				int w = (int) (getResources().getDrawable(
						this.drawableIds[0]).getIntrinsicWidth() * DensityUtil.getDensity(getContext()));
				int h = (int) (getResources().getDrawable(
						this.drawableIds[0]).getIntrinsicHeight() * DensityUtil.getDensity(getContext()));
				LayoutParams params = new LayoutParams(w, h);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				addView(focusView, params);
				// This layout must already carry RelativeLayout params here or the cast fails. It
				// becomes twice the child's size, leaving room for the start animation that begins
				// at scale 2.0 around the center.
				LayoutParams layoutParams = (LayoutParams) getLayoutParams();
				layoutParams.width = w * 2;
				layoutParams.height = h * 2;
				setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * 设置聚焦框背景
	 */
	public void setFocusBackground(int id) {
		if (focusView != null) {
			focusView.setBackgroundResource(id);
		}
	}

	/**
	 * 开始聚焦 ，显示聚焦框闪动效果
	 */
	@Override
	public void showStart() {
		if (drawableIds != null) {
			setFocusBackground(drawableIds[0]);
			// Auto focus with an existing child reaches the else branch and hides it, so only
			// touch focus shows the animation.
			if (fromTouch || focusView == null) {
				// Cancels a hide posted by an earlier success or fail, which would otherwise hide
				// this new indicator.
				handler.removeCallbacksAndMessages(null);
				if (focusView != null) {
					focusView.clearAnimation();
					focusView.setVisibility(View.VISIBLE);
					AnimationSet animationSet = new AnimationSet(false);
					// Shrinks from double size over 500 ms while fading in from 0.3 over 300 ms;
					// fill is off, so the view ends in its normal state.
					ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					scaleAnimation.setDuration(500);
					scaleAnimation.setFillAfter(false);
					scaleAnimation.setFillEnabled(false);
					animationSet.addAnimation(scaleAnimation);
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
					alphaAnimation.setDuration(300);
					alphaAnimation.setFillAfter(false);
					alphaAnimation.setFillEnabled(false);
					animationSet.addAnimation(alphaAnimation);
					focusView.startAnimation(animationSet);
				}
			} else {
				focusView.setVisibility(View.GONE);
			}
			AppLogger.debug("Camera_FocusLayout", "---------- showStart");
		}
	}

	/**
	 * 聚焦成功，聚焦框消失
	 */
	@Override
	public void showSuccess() {
		if (drawableIds != null) {
			setFocusBackground(drawableIds[1]);
			hideLater();
			AppLogger.debug("Camera_FocusLayout", "---------- showSuccess");
		}
	}

	/**
	 * 聚焦失败，聚焦框稍后消失
	 */
	@Override
	public void showFail() {
		if (drawableIds != null) {
			setFocusBackground(drawableIds[2]);
			hideLater();
			AppLogger.debug("Camera_FocusLayout", "---------- showFail");
		}
	}

	/**
	 * 清除聚焦框
	 */
	@Override
	public void clear() {
		if (focusView != null) {
			focusView.setBackgroundDrawable(null);
			AppLogger.debug("Camera_FocusLayout", "---------- clear");
		}
	}

	/**
	 * 设置聚焦框位置
	 * 
	 * @param coordinateBurst
	 *            是否是触屏触发的聚焦，用于区分自动聚焦时调用
	 */
	@Override
	public void setPosition(float x, float y, int layoutWidth,
			int layoutHeight, boolean coordinateBurst) {
		fromTouch = coordinateBurst;
		LayoutParams params = (LayoutParams) getLayoutParams();
		// Centers the layout on the point, e.g. width 200 and x 50 give -50, passed to clamp
		// between minus half the width and layoutWidth.
		int left = BitmapDecoder.clamp((int) (x - getWidth() / 2),
				-getWidth() / 2, layoutWidth);
		int top = BitmapDecoder.clamp((int) (y - getHeight() / 2),
				-getHeight() / 2, layoutHeight);
		// Negative only when the layout would pass the parent's edge, e.g. width 200, x 1050,
		// layoutWidth 1080 gives 1080 - 1150 = -70; otherwise 0.
		int right = getWidth() / 2 + x > layoutWidth ? (int) (layoutWidth - (getWidth() / 2 + x))
				: 0;
		int bottom = getHeight() / 2 + y > layoutHeight ? (int) (layoutHeight - (getHeight() / 2 + y))
				: 0;
		params.setMargins(left, top, right, bottom);
		int[] rules = params.getRules();
		// Clearing the centering rule lets the margins position the layout.
		rules[RelativeLayout.CENTER_IN_PARENT] = 0;
		requestLayout();
	}

	/**
	 * 恢复聚焦在父控件中央
	 */
	@Override
	public void resetPosition() {
		LayoutParams params = (LayoutParams) getLayoutParams();
		int[] rules = params.getRules();
		rules[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;
		params.setMargins(0, 0, 0, 0);
	}

	/**
	 * 延时隐藏聚焦框
	 */
	private void hideLater() {
		handler.postDelayed(new FocusHideTask(this), 300);
	}
}
