/*
 * Manages one effect view or one text view at a time inside a RelativeLayout. Each show method
 * clears what it put there before, builds the new view, adds it at the front, at a fixed index or
 * at the end, and then starts or resumes it. Dismissal runs through a Handler: scheduleDismiss
 * posts a HolderDismissTask for the effect's duration, while showText and a null effect call the
 * OnEndListener at once. The text and transparent variants, pause, stop and cancelDismiss remove
 * pending Handler work, so views shown through them stay until something else clears them.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.MessageCallbackHandler;
import unnamed.DensityUtil;
import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.HolderNoopCallback;
import unnamed.HolderDismissTask;

public class AnimatorHolderView {

	/**
	 * Set only by showText and removed by clearViews; showText and showAnimator both run
	 * clearViews first, so a new text or effect view replaces either kind.
	 */
	private EmojiconTextView textView;
	
	/**
	 * Must also be a View, since showAnimator checks this and the add, remove and visibility code
	 * casts it.
	 */
	protected EffectView animator;

	private final RelativeLayout container;

	private final Context context;

	private int height;

	private int width;
	/**
	 * Fallback params used by addViewWithParams when a caller passes none; when this is null too,
	 * a centered match-parent layout is built on each call.
	 */
	private ViewGroup.LayoutParams layoutParams;

	/**
	 * When true, new views go to index 0, beneath the container's other children, and insertIndex
	 * is ignored.
	 */
	private boolean insertAtFront;

	/**
	 * -1 means append at the end; showText ignores this value and checks only insertAtFront.
	 */
	private int insertIndex = -1;

	/**
	 * Carries the delayed dismiss task, so every removeCallbacksAndMessages(null) on it also drops
	 * that task.
	 */
	private Handler handler = new MessageCallbackHandler(new HolderNoopCallback(this));

	/**
	 * Kept so a later scheduleDismiss or stop can cancel exactly this runnable.
	 */
	private Runnable dismissTask = null;

	public static interface OnEndListener {
		public void onEnd();
	}

	private OnEndListener listener;

	/**
	 * Returns null when no listener was set.
	 */
	public static OnEndListener getListener(AnimatorHolderView holder) {
		return holder.listener;
	}

	public AnimatorHolderView(RelativeLayout container) {
		this.container = container;
		this.context = this.container.getContext();
	}

	public AnimatorHolderView(RelativeLayout container, int insertIndex) {
		this.container = container;
		this.context = this.container.getContext();
		this.insertIndex = insertIndex;
	}

	public void setInsertAtFront(boolean insertAtFront) {
		this.insertAtFront = insertAtFront;
	}

	/**
	 * Params are chosen in order: the argument, then the stored layoutParams, then match-parent
	 * centered. When called from showAnimator, animator already refers to v, which is not yet
	 * attached.
	 */
	private void addViewWithParams(View v, ViewGroup.LayoutParams params) {
		if (animator != null) {
			container.removeView((View) animator);
		}
		if (params == null) {
			if (this.layoutParams != null) {
				params = this.layoutParams;
			} else {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params = layoutParams;
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);				
			}
		}
		if (insertAtFront) {
			container.addView(v, 0, params);
		} else if (insertIndex != -1) {
			container.addView(v, insertIndex, params);
		} else {
			container.addView(v,params);
		}
	}

	/**
	 * Throws IllegalArgumentException before changing anything when anim is not a View; otherwise
	 * the old text and effect views are stopped and removed before anim is added.
	 */
	public void showAnimator(EffectView anim, ViewGroup.LayoutParams params) {
		if (anim instanceof View) {
			clearViews();
			this.animator = anim;
			addViewWithParams((View) animator, params);
		} else {
			throw new IllegalArgumentException("The animator you set can not be casted to View!");
		}
	}

	public EffectView getAnimator() {
		return animator;
	}

	public void clearViews() {
		if (this.animator != null) {
			// If pause or stop throws, the stack trace is printed and the animator is still removed
			// and dropped. The text view is still removed.
			try {
				this.animator.pause();
				this.animator.stop();
			} catch (Exception e) {				
				e.printStackTrace();
			}
			container.removeView((View) this.animator);
			this.animator = null;
		}
		if(textView != null){
			container.removeView(textView);
			textView = null;
		}
		
	}

	/**
	 * Fits the image into the view. For a 1080 × 600 view and a 1920 × 1080 image, height = 1080 *
	 * 1080 / 1920 = 607 and width = 600 * 1920 / 1080 = 1066. Because the image is landscape,
	 * height is capped to 600 and width becomes 1080, giving centered 1080 × 600 params.
	 */
	public ViewGroup.LayoutParams computeLayoutParams(final int VIEW_WIDTH,
			final int VIEW_HEIGHT, final int imageWidth, final int imageHeight) {
		RelativeLayout.LayoutParams layoutParams;
		// Any zero dimension returns null, so callers fall back to default params; this also
		// avoids dividing by a zero image side.
		if (imageHeight == 0 || imageWidth == 0 || VIEW_HEIGHT == 0 || VIEW_WIDTH == 0) {
			layoutParams = null;
		} else {
			height = VIEW_WIDTH * imageHeight / imageWidth;
			width = VIEW_HEIGHT * imageWidth / imageHeight;
			// Landscape images always take the full view width; square and portrait images are
			// capped to the view on both sides.
			if (imageWidth > imageHeight) {
				height = Math.min(height, VIEW_HEIGHT);
				width = VIEW_WIDTH;
			} else {
				width = Math.min(width, VIEW_WIDTH);
				height = Math.min(height, VIEW_HEIGHT);
			}
			layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		return layoutParams;
	}

	/**
	 * The text view added here stays in the container until clearViews() is called.
	 */
	public void showText(String content, int textSize, int color) {
		clearViews();
		textView = new EmojiconTextView(context);
		textView.setText(content);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setTextColor(color);
		textView.setGravity(Gravity.CENTER);
		textView.setEmojiconSize(DensityUtil.dip2px(context, textSize));
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A 20dp margin, converted to pixels, on each side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
		layoutParams.setMargins(padding, padding, padding, padding);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (insertAtFront) {
			container.addView(textView, 0, layoutParams);
		} else {
			container.addView(textView, layoutParams);
		}
		// Passing null makes scheduleDismiss call onEnd right away, while the text stays on
		// screen.
		scheduleDismiss(null);
	}

	/**
	 * If the factory returns null, nothing changes, not even the current view; clearing happens
	 * inside showAnimator only once a view exists.
	 */
	public void showEffect(Effect effect, String filename, int maxHeight) {
		effect.setViewHeight(maxHeight);
		EffectView effectView = EffectViewFactory.createEffectView(context,
				filename, -1, effect);
		if (effectView != null) {
			showAnimator(effectView, null);
			animator.start();
			scheduleDismiss(effectView);
		}
	}

	/**
	 * @param customLayoutParams if null, will use default LayoutParams
	 */
	public void showEffectWithParams(Effect effect, String filename,
			int maxHeight, ViewGroup.LayoutParams customLayoutParams) {
		// Clearing before creating means a null factory result leaves the container empty.
		clearViews();
		effect.setViewHeight(maxHeight);
		EffectView effectView = EffectViewFactory.createEffectImageView(
				context, filename, -1, effect, true);
		if (effectView != null) {
			// For effect id 1000, the view is treated as a BlankView and its text is set to white
			// before it is added.
			if(effect.getId() == 1000){
				((BlankView)effectView).setTextColor(Color.WHITE);
			}
			showAnimator(effectView, customLayoutParams);
			animator.start();
			scheduleDismiss(effectView);
		}
	}

	/**
	 * For effect id 1000, the effect view takes color as its text color on a white container and
	 * is padded by applyPadding. Any other id paints the container with color and zeroes the
	 * container's padding.
	 */
	public void showEffectWithColor(Effect effect, String filename, int color,
			int maxHeight,boolean bottom) {
		clearViews();
		effect.setViewHeight(maxHeight);
		EffectView effectView = EffectViewFactory.createEffectImageView(
				context, filename, -1, effect, true);
		if (effectView != null) {
			showAnimator(effectView, null);
			if(effect.getId() == 1000){
				((BlankView)effectView).setTextColor(color);
				container.setBackgroundColor(Color.WHITE);
				applyPadding((BlankView)effectView, bottom);
			}else{				
				container.setBackgroundColor(color);
				resetPadding();
			}
			animator.start();
			scheduleDismiss(effectView);

		}

	}

	/**
	 * Pending dismiss work is dropped only when an animator exists; with only a text view shown,
	 * the handler is left alone.
	 */
	public void pause() {
		if (animator != null) {
			animator.pause();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	/**
	 * With a view, any earlier dismiss task is cancelled and a new one is posted after
	 * getDuration() milliseconds; for AutoScrollView that is 7000 ms.
	 */
	private void scheduleDismiss(EffectView effectView) {
		if (effectView == null) {
			if (this.listener != null) {
				this.listener.onEnd();
			}
		} else {
			if (dismissTask != null) {
				handler.removeCallbacks(dismissTask);
			}
			dismissTask = new HolderDismissTask(this, effectView);
			handler.postDelayed(dismissTask, effectView.getDuration());
		}
	}

	/**
	 * Removes every pending callback and message on the handler, not only the dismiss task.
	 */
	public void cancelDismiss() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Sets the background before adding the view and resumes it instead of starting it. It then
	 * removes all handler work, so no dismiss stays pending.
	 */
	public void showEffectWithText(Effect effect, String filename,
			int bgColor, String text, int maxHeight,boolean bottom) {
		clearViews();
		effect.setViewHeight(maxHeight);
		EffectView iconView = EffectViewFactory.createEffectView(context,
				filename, -1, effect);
		if (iconView != null) {
			int effectId = effect.getId();			
			if(effectId == 1000){
				container.setBackgroundColor(Color.WHITE);			
			}else{				
				container.setBackgroundColor(bgColor);
			}
			showAnimator(iconView, null);
			if (text != null) {
				animator.resumeAndSaveSnapshot(text);
			} else {
				animator.resume();
			}
			if(effectId == 1000){
				((BlankView)iconView).setTextColor(bgColor);
				applyPadding((BlankView)iconView, bottom);
			}else{				
				resetPadding();
			}

			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		}

	}

	/**
	 * Passes null text, so the effect view is only resumed.
	 */
	public void showEffectWithDefaults(Effect effect, String defaultName,
			int bgColor, int maxHeight,boolean bottom) {
		showEffectWithText(effect, defaultName, bgColor, null, maxHeight,bottom);
	}

	
	/**
	 * Pads the effect view by half of 45dp in pixels, on the bottom edge when bottom is true and
	 * otherwise on the top.
	 */
	private void applyPadding(BlankView v, boolean bottom){
		int px = DensityUtil.dip2px(context, 45) / 2;
		if(bottom){
			v.setPadding(0, 0, 0, px);
		}else{			
			v.setPadding(0, px, 0, 0);
		}
	}

	/**
	 * Resets the container's padding, not the view's; applyPadding pads the view itself.
	 */
	private void resetPadding(){
		container.setPadding(0, 0, 0, 0);
	}
	
	public void showEffectTransparent(Effect effect, String filename,
			int imageSize) {
		// No dismiss is scheduled and padding is left unchanged.
		container.setBackgroundColor(Color.TRANSPARENT);
		effect.setViewHeight(imageSize);
		EffectView iconView = EffectViewFactory.createEffectImageView(context,
				filename, -1, effect, true);
		if (iconView != null) {
			showAnimator(iconView, null);
			animator.resume();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}

		}
	}

	public void setListener(OnEndListener listener) {
		this.listener = listener;
	}

	/**
	 * Cancels only the stored dismiss task and stops the animator; both views stay in the
	 * container.
	 */
	public void stop() {
		if(handler != null && dismissTask != null){
			handler.removeCallbacks(dismissTask);
		}
		
		if(animator != null){
			animator.stop();
		}
		
	}

	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	public ViewGroup.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	/**
	 * Affects only the effect view; a text view keeps its visibility.
	 */
	public void setHolderVisibility(int visibility) {
		if (animator != null) {
			((View)animator).setVisibility(visibility);
		}
	}
}
