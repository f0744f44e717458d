/*
 * Shows the text in a centered EmojiconTextView that bobs up and down on a four-stage translationY
 * animator, and scatters small shy images around it in two fans, one downward and one upward.
 * Construction builds a full-size image layer with id 512 holding 26 hidden ImageViews, then adds
 * the text container above it. start() builds the AnimatorSet once through initDefaults, runs it
 * and marks the view centered; initDefaults also schedules a ShyUpdateTask 2500 ms later. Once
 * postText has set textShown, scatterImages places images directly instead of animating them.
 */
package com.selravik.effects.animate.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.base.BaseRelativeLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.DensityUtil;
import unnamed.EffectAnimatorListener;
import unnamed.EffectView;
import unnamed.ShyAnimatorListener;
import unnamed.ShyStartTask;
import unnamed.ShyUpdateTask;

/**
 * 情绪Start：害羞，步骤如下
 * 
 * ① 出现文字，上下逐出效果
 * 
 * ② 散落小图
 * 
 */
public class ShyView extends BaseRelativeLayout implements EffectView {
	private static final String TAG = ShyView.class.getSimpleName();

	/** Text Container */
	private EmojiconTextView textView;
	private AnimatorSet animatorSet;
	private int viewHeight;
	private int viewWidth;
	/** Effect Images */
	private final int[] shyImages = new int[] { R.drawable.shy1,
			R.drawable.shy2, R.drawable.shy3, R.drawable.shy4, R.drawable.shy5,
			R.drawable.shy6, R.drawable.shy7, R.drawable.shy8, R.drawable.shy9,
			R.drawable.shy10, };
	/** Scatter Effect variables */
	private final int[][] directions = new int[][] { new int[] { 25, 25 },
			new int[] { -25, -25 }, new int[] { -25, 25 }, new int[] { 25, -25 } };
	/** When set, images are placed in the center */
	private boolean centered = false;
	/** Set once the text has been posted; images are then placed without animation */
	private boolean textShown;

	/**
	 * Static and reset to 20 by scatterImages. initDefaults adds it to the measured text width.
	 */
	private static int margin = 20;

	public ShyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTextView();
	}

	public ShyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextView();
	}

	public ShyView(Context context) {
		super(context);
		initTextView();
	}

	private void initTextView() {
		Context context = getContext();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);
		// 16 dp
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16f, this.getResources()
						.getDisplayMetrics());

		// The local margin, 16 dp in pixels, shadows the static margin field. textSize is 20 dp in
		// pixels and sets both emoji and text size so the two match.
		int textSize = DensityUtil.dip2px(getContext(), 20f);
		// just the center
		// TextView
		textView = new EmojiconTextView(context);
		textView.setEmojiconSize(textSize);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setTextColor(Color.WHITE);
		textView.setVisibility(View.INVISIBLE);
		textView.setGravity(Gravity.CENTER);
		// Full width within a wrap-content container that is centered in this view; the margins
		// keep the text off the edges.
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 各个方向长 (px)
		textParams.setMargins(margin, margin, margin, margin);
		textParams.gravity = Gravity.CENTER;
		FrameLayout container = new FrameLayout(context);
		container.addView(textView, textParams);

		// Adjust RelativeLayout.LayoutParams
		LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The image layer is added before the text container, so the container is drawn above the
		// images.
		initImageLayer();
		this.addView(container, lp);
	}

	/**
	 * Fill with final views.
	 */
	private void initImageLayer() {
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		Context context = getContext();
		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams lpWC = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpWC.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Fill with 26 images, cycling through the drawables
		int colorCount = shyImages.length;
		// The 26 images cycle through the ten drawables; for example, child 13 shows shy4 and
		// child 25 shows shy6. animateImages treats the first 13 as the downward fan and the last
		// 13 as the upward one.
		for (int i = 0; i < 26; i++) {
			ImageView imgChild = new ImageView(context);
			imgChild.setImageResource(shyImages[i % colorCount]);
			imgChild.setVisibility(View.INVISIBLE);
			layout.addView(imgChild, lpWC);
		}
		// The literal id 512 is how animateImages finds this layer through findViewById.
		layout.setId(512);

		addView(layout, layoutParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// These measured sizes set the slice sizes in scatterImages.
		viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
	}

	/**
	 * Scatter small images of colors
	 */
	// Accessors used by the animation tasks

	public static EmojiconTextView getTextView(ShyView view) {
		return view.textView;
	}

	public static boolean isCentered(ShyView view) {
		return view.centered;
	}

	public static void setCentered(ShyView view, boolean centered) {
		view.centered = centered;
	}

	public static void scatterImagesFor(ShyView view) {
		view.scatterImages();
	}

	private void scatterImages() {
		margin = 20;
		// Example: a 1920 x 1080 view gives sliceH (1920 - 40) / 10 = 188 and sliceW (1080 - 40) /
		// 6 = 173. The first call fans downward; the second uses the negative height to fan
		// upward.
		int sliceH = (viewHeight - margin * 2) / 10;
		int sliceW = (viewWidth - margin * 2) / 6;
		animateImages(sliceH, sliceW);
		animateImages(-sliceH, sliceW);
	}

	private void animateImages(int unitH, int unitW) {
		final RelativeLayout imgs = (RelativeLayout) this
				.findViewById(512);
		// count is 13 for 26 children. The downward fan uses children 1 to 12 and the upward fan
		// uses children 14 to 25.
		int count = imgs.getChildCount() / 2;
		Random random = new Random();
		int tmp = 0, seg = 0, i = 0;
		// unitH>0向下，否则向上
		final int direction = Math.abs(unitH) / unitH;
		for (i = 1; i < count; i++) {
			int[] direct = directions[random.nextInt(directions.length)];
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.setFillAfter(true);
			TranslateAnimation tAnim, driftAnim;
			// unitH>0：向下><0:向上
			ImageView imgChild = (ImageView) imgs
					.getChildAt(unitH > 0 ? i : (i + count));
			imgChild.setVisibility(View.VISIBLE);
			// 1 右，-1左
			int sideSign = i % 2 == 0 ? 1 : -1;
			// Start a new row
			if (i % 8 == 0) {
				tmp = 0;
				seg++;
				// 梯度,每行递增
				unitH -= 50 * direction;
				unitW *= 2;
				sideSign = 0;
			}
			int x, y;
			if (i == 0) {
				x = unitW / 2;
				y = unitH * 2;
			} else {
				// Trace, with tmp updated after each step: i = 1 gives (-unitW, unitH), i = 2
				// gives (unitW, unitH), i = 3 gives (-2unitW, 2unitH), i = 7 gives (-2unitW,
				// 4unitH), and i = 8 gives (0, twice the reduced unitH).
				x = (tmp % 2 + 1) * unitW * sideSign;
				y = (tmp + seg + 1) * unitH;
			}
			tmp = i % 8 / 2;
			// y / x is integer division before abs, so y 188 and x -173 give 1; an x of 0 uses 2.
			// The ratio scales the vertical drift.
			float ratio = x == 0 ? 2f : Math.abs(y / x);
			if (textShown) {
				// After postText, images jump straight to a position: the center when centered is
				// set, otherwise (x, y) from the view's center plus random jitter of 25 to 44 px
				// sideways and 25 to 59 px in the fan's direction.
				if (centered) {
					RelativeLayout.LayoutParams lp;
					lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					imgChild.setLayoutParams(lp);
				} else {
					RelativeLayout.LayoutParams lp;
					lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = x
							+ (viewWidth / 2)
							+ (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_PX,
									sideSign * (25 + random.nextInt(20)),
									getResources().getDisplayMetrics());
					lp.topMargin = y
							+ (viewHeight / 2)
							+ (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_PX,
									direction * (25 + random.nextInt(35)),
									getResources().getDisplayMetrics());
					imgChild.setLayoutParams(lp);
				}
			} else {
				// Sliding around
				RelativeLayout.LayoutParams lp;
				lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Before text is shown, each image starts at the center and jumps to (x, y) over
				// 100 ms. It then drifts, decelerating over 1000 ms, by the same jitter ranges,
				// with the vertical part scaled by ratio. fillAfter keeps the end position.
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				imgChild.setLayoutParams(lp);

				tAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, x, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, y);
				tAnim.setDuration(100);
				animationSet.addAnimation(tAnim);

				driftAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_PX,
								sideSign * (25 + random.nextInt(20)),
								getResources().getDisplayMetrics()),
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
						ratio * TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_PX,
								direction * (25 + random.nextInt(35)),
								getResources().getDisplayMetrics()));
				driftAnim.setDuration(1000);
				driftAnim.setStartOffset(100);
				driftAnim.setInterpolator(new DecelerateInterpolator());
				animationSet.addAnimation(driftAnim);
				imgChild.startAnimation(animationSet);
			}
		}
	}

	@Override
	public void setAnimatorListener(EffectAnimatorListener animatorListener) {
		this.animatorListener = animatorListener;
	}

	@Override
	public void setText(String content) {
		super.setText(content);
		// content must be non-null. applyDuration sets 4000 ms whatever the length.
		this.textView.setText(content);
		applyDuration(content.length());
	}

	@Override
	public void setTextBaseSize(float textSize) {
		super.setTextBaseSize(textSize);
		// setTextSize(float) takes scaled pixels, unlike the pixel size set in initTextView.
		this.textView.setTextSize(textSize);
	}

	public void initDefaults() {
		// Prepare animatorset
		if (animatorSet == null) {
			animatorSet = new AnimatorSet();
			animatorSet.addListener(new ShyAnimatorListener(this));
			// Measured unconstrained to get the one-line width and line height. The width is then
			// fixed at that value plus margin.
			this.textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			this.textView.setWidth(this.textView.getMeasuredWidth()
					+ margin);
			if (isForImage()) {
				textView.setShadowLayer(shadowParams[0], shadowParams[1],
						shadowParams[2], shadowParams[3]);
			}
			final int LINE_COUNT = 15;
			// Example: a 20-character text gives (20 / 15 + 1) = 2 line heights of travel.
			int distance = (this.textView.length()
					/ LINE_COUNT + 1)
					* this.textView.getMeasuredHeight();

			// The stages run in sequence: up from distance to 0 over 1000 ms, back down to
			// distance over 1200 ms, up to 16 dp above rest over 166 ms, then settle at 0 over 234
			// ms, 2600 ms in all.
			ObjectAnimator firstAnim = createTranslationAnimator(distance, 0,
					1000, new LinearInterpolator());

			List<Animator> animators = new ArrayList<Animator>();
			animators.add(firstAnim);
			ObjectAnimator secondAnim = createTranslationAnimator(0, distance,
					1200, new AccelerateDecelerateInterpolator());
			animators.add(secondAnim);

			// 16dp to pixels
			int pxLen = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 16f, this.getResources()
							.getDisplayMetrics());
			pxLen = -pxLen;
			// Third stage, roll 16dp up and go back to zero
			ObjectAnimator thirdAnim = createTranslationAnimator(distance,
					pxLen, 166, new LinearInterpolator());
			animators.add(thirdAnim);
			ObjectAnimator fourthAnim = createTranslationAnimator(pxLen, 0,
					234, new AccelerateDecelerateInterpolator());
			animators.add(fourthAnim);
			animatorSet.playSequentially(animators);

			// Removing any earlier task keeps a single ShyUpdateTask pending.
			if (restartTask != null) {
				removeCallbacks(restartTask);
			}
			restartTask = new ShyUpdateTask(this);
			postDelayed(restartTask, 2500);
		}

	}

	private Runnable restartTask;

	@Override
	public void start() {
		initDefaults();
		animatorSet.start();
		centered = true;
	}

	@Override
	public void reset() {
	}

	@Override
	public void pause() {
		if (animatorSet != null) {
			// Listeners are removed before end, so ending the set does not reach
			// ShyAnimatorListener. The pending restartTask is left in place.
			animatorSet.removeAllListeners();
			animatorSet.end();
			animatorSet.cancel();
			animatorSet = null;
		}
	}

	@Override
	public void setForImage(boolean forImage) {
		super.setForImage(forImage);
		this.textView.setTextColor(Color.WHITE);
	}

	/**
	 * Marks the text as shown and posts the task that displays it.
	 * 
	 * @param text
	 */
	private void postText(final String text) {
		// textShown stays true from here on, which switches scatterImages to direct placement.
		this.textShown = true;
		this.textView.setTextColor(Color.WHITE);
		post(new ShyStartTask(this, text));
	}

	@Override
	public void resume() {
		// Posts with null text, whereas resumeAndSaveSnapshot passes its own text.
		postText(null);
	}

	@Override
	public void resumeAndSaveSnapshot(String text) {
		postText(text);
	}

	private ObjectAnimator createTranslationAnimator(float from, float to,
			int duration, Interpolator interpolator) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(this.textView,
				"translationY", from, to);
		anim.setDuration(duration);
		anim.setInterpolator(interpolator);
		return anim;
	}

	private void applyDuration(int textLength) {
		setDuration(4000);
	}

	@Override
	public void stop() {
		// Unlike pause, this removes the pending restartTask and ends the set while its listener
		// is still attached.
		if (restartTask != null) {
			removeCallbacks(restartTask);
		}
		if (animatorSet != null) {
			animatorSet.end();
			animatorSet.cancel();
			animatorSet = null;
		}
	}
}
