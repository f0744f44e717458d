/*
 * Plays a flashing, shaking text effect built from three stacked layers: a full-size colored
 * background, a translucent gray shadow copy of the text, and a front copy on top. The first start
 * builds an AnimatorSet that shakes the front and shadow texts sideways at slightly different
 * speeds and amplitudes. It then posts message 1 to a FlashShakeHandler bound to the main looper.
 * That handler and a FlashShakeAnimListener share this view's counters, colors, background and
 * cancelled flag through the static accessors. pause tears the set down and clears pending
 * messages, so the next start rebuilds everything. The duration reported to the base class grows
 * with text length.
 */
package com.selravik.effects.animate.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.selravik.effects.animate.base.BaseRelativeLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

import unnamed.CharacterListUtil;
import unnamed.DensityUtil;
import unnamed.DrawingCacheSaver;
import unnamed.FlashShakeAnimListener;
import unnamed.FlashShakeHandler;

public class FlashShakeView extends BaseRelativeLayout {

    // Accessors used by the handler and the animation listener
    public static int getAndIncrementFlashCount(FlashShakeView view)
    {
        // Post-increment returns the count before it is raised, so the first call yields 0.
        return view.flashCount++;
    }

    public static int getFlashCount(FlashShakeView view)
    {
        return view.flashCount;
    }

    public static int getDurationLevel(FlashShakeView view)
    {
        return view.durationLevel;
    }

    public static ImageView getBackground(FlashShakeView view)
    {
        return view.background;
    }

    public static AnimatorSet getAnimatorSet(FlashShakeView view)
    {
        return view.animatorSet;
    }

    public static int getAndIncrementShakeCount(FlashShakeView view)
    {
        return view.shakeCount++;
    }

    public static int[] getGradientColors(FlashShakeView view)
    {
        return view.gradientColors;
    }

    public static int getShakeCount(FlashShakeView view)
    {
        return view.shakeCount;
    }

    /**
     * Set by pause and cleared by initDefaults, so callers can check it to stop work that was
     * scheduled before a pause.
     */
    public static boolean isCancelled(FlashShakeView view)
    {
        return view.cancelled;
    }

    private EmojiconTextView frontText;
    private boolean cancelled;
    private EmojiconTextView shadowText;
    private ImageView background;
    private AnimatorSet animatorSet;
    private static final String TAG = FlashShakeView.class
            .getSimpleName();

    private float textSize = 21.0F;

    /**
     * The alpha byte is 0x77, so the shadow text is gray at about 47% opacity.
     */
    private final int shadowColor = 0x77888888;


    /**
     * Exposed through getGradientColors. The last entry has alpha 0x0F, so it is nearly
     * transparent.
     */
    private int[] gradientColors = { 0xFF00D7FF, 0xFFFF34B1, 0x0FFFFFFF };

    private int flashCount;
    private int durationLevel;
    /**
     * Every constructor creates it on the main looper before initViews, so its messages are
     * handled on the UI thread.
     */
    public Handler handler;


    public FlashShakeView(Context context) {
        super(context);
        handler = new FlashShakeHandler(this, getContext()
                .getMainLooper());
        initViews();
    }

    public FlashShakeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new FlashShakeHandler(this, getContext()
                .getMainLooper());

        initViews();
    }

    public FlashShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handler = new FlashShakeHandler(this, getContext()
                .getMainLooper());

        initViews();
    }

    private void initViews() {

        Context context = this.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.getContext()
                .getSystemService("window")).getDefaultDisplay()
                .getMetrics(metrics);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LayoutParams params = null;

        // The text size is kept in pixels. That is why the text views below use COMPLEX_UNIT_PX
        // and the emoji size reuses the same value.
        textSize = DensityUtil.dip2px(getContext(), 20.0F);

        background = new ImageView(context);
        background.setBackgroundColor(0xFF00D7FF);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        background.setLayoutParams(params);

        frontText = new EmojiconTextView(context);
        frontText.setTextColor(Color.WHITE);
        frontText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        frontText.setEmojiconSize((int) (textSize));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        frontText.setPadding(padding, 0, padding, 0);
        frontText.setLayoutParams(params);

        this.shadowText = new EmojiconTextView(context);
        shadowText.setTextColor(shadowColor);
        shadowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        shadowText.setEmojiconSize((int) (textSize));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        shadowText.setPadding(padding, 0, padding, 0);
        shadowText.setLayoutParams(params);

        // Add order sets drawing order: background at the bottom, shadow next, front text on top.
        this.addView(background);
        this.addView(shadowText);
        this.addView(frontText);

    }

    public void initDefaults() {
        cancelled = false;
        this.shadowText.setVisibility(View.VISIBLE);

        this.frontText.setTextColor(0xFFFFF534);

        // The set is built only when absent. pause sets it to null, so each start after a pause
        // gets fresh animators and a newly posted handler message. A repeated start without a
        // pause just restarts the existing set and posts nothing.
        if (this.animatorSet == null) {
            this.animatorSet = new AnimatorSet();
            this.animatorSet
                    .addListener(new FlashShakeAnimListener(this));
            float dip15 = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, this
                            .getResources().getDisplayMetrics());
            float dip3 = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources()
                            .getDisplayMetrics());
            // Swings from -15dp to +15dp and then back to 0. With 8 repeats in REVERSE mode that
            // makes 9 passes of 100 ms, about 900 ms in all.
            ObjectAnimator objanim = ObjectAnimator.ofFloat(this.frontText,
                    "translationX", new float[] { -dip15, dip15, 0.0F });

            objanim.setDuration(100L);
            objanim.setRepeatCount(8);
            objanim.setRepeatMode(ObjectAnimator.REVERSE);
            objanim.setInterpolator(new LinearInterpolator());

            // The shadow's amplitude is 3dp smaller and each pass is 10 ms longer (9 passes, about
            // 990 ms), so the shadow drifts out of step with the front text.
            ObjectAnimator shadowAnim = ObjectAnimator.ofFloat(this.shadowText, "translationX",
                    new float[] { -dip15 + dip3, dip15 - dip3, 0.0F });
            shadowAnim.setDuration(110L);
            shadowAnim.setRepeatCount(8);
            shadowAnim.setRepeatMode(ObjectAnimator.REVERSE);
            shadowAnim.setInterpolator(new LinearInterpolator());
            this.animatorSet.playTogether(objanim);

            // Both calls add to the same set, so the two animators start together.
            this.animatorSet.playTogether(shadowAnim);

            // Removing first leaves exactly one pending message 1 after the send.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            return;

        }
    }

    public void setText(String string) {
        super.setText(string);
        // Counts UTF-16 units, so an emoji outside the basic plane counts as two.
        int content_length = string.length();
        if (!CharacterListUtil.containsEmoji(string.toCharArray()))
        {
        }

        this.frontText.setText(string);
        this.shadowText.setText(string);
        updateDuration(content_length);
    }

    /**
     * Example: 15 characters give level 3, so the duration is 3 × 1380 + 500 = 4640 ms. Up to 10
     * characters give 3260 ms, and 41 or more give 7400 ms.
     */
    private void updateDuration(int content_length) {
        if (content_length <= 10) {
            durationLevel = 2;
        } else if (content_length > 10 && content_length <= 20) {
            durationLevel = 3;
        } else if (content_length > 20 && content_length <= 40) {
            durationLevel = 4;
        } else if (content_length > 40) {
            durationLevel = 5;
        }
        setDuration(durationLevel
                * 1380
                + TIME_CALCULATE_DELAY);
    }

    public void setTextBaseSize(float baseSize) {
        super.setTextBaseSize(baseSize);
        // The one-argument setTextSize is in sp, unlike the pixel sizes set in initViews.
        frontText.setTextSize(baseSize);
        shadowText.setTextSize(baseSize);

    }

    public void start() {
        initDefaults();
        this.animatorSet.start();
    }

    public void reset() {
    }

    public void pause() {

        // Set before the teardown so the handler and listener can see the cancellation.
        this.cancelled = true;
        if (this.animatorSet != null) {
            // Listeners are removed before end and cancel, so FlashShakeAnimListener gets no end
            // callback from this teardown.
            this.animatorSet.removeAllListeners();
            this.animatorSet.end();
            this.animatorSet.cancel();
            // Dropping the set makes initDefaults rebuild it on the next start.
            this.animatorSet = null;
        }

        if (handler != null)
            handler.removeMessages(1);
        // 0xffffff has a zero alpha byte, so the background becomes fully transparent.
        this.background.setBackgroundColor(0xffffff);
        this.shadowText.setVisibility(View.GONE);

    }

    @Override
    public void resumeAndSaveSnapshot(String string) {
        // Restores the static look, then post queues the snapshot saver to run after this call
        // returns.
        resume();
        post(new DrawingCacheSaver(this,string));

    }

    public void resume() {
        this.background.setBackgroundColor(0xffffff);
        this.frontText.setTextColor(0xffffffff);
    }

    public void stop() {
        // A null token removes every pending callback and message, not only message 1.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    private static final int TIME_CALCULATE_DELAY = 500;
    private int shakeCount;

}
