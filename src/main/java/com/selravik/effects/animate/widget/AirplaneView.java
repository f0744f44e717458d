/*
 * Shows a text as a banner towed across the view by an animated airplane, with clouds drifting
 * behind it. setText builds a row of one text view per character after the plane image and sizes
 * the plane layout to fit both. start builds the animations lazily, flies the plane layout from
 * the right edge to off the left edge over a duration that grows with text length, and for texts
 * longer than 10 schedules handler messages that drop characters one at a time. pause tears the
 * animations down so a later start rebuilds them, and resume parks the plane and places two still
 * clouds. setText must run before start, getDuration or resume, since they read text, textRow and
 * cloudViews.
 */
package com.selravik.effects.animate.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtil;
import com.selravik.effects.animate.base.BaseFrameLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.effects.emoticon.model.WTCharater;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AirplaneHandlerCallback;
import unnamed.CharAnimationListener;
import unnamed.CharacterListUtil;
import unnamed.MessageCallbackHandler;
import unnamed.DrawingCacheSaver;

public class AirplaneView extends BaseFrameLayout {
    private static final String TAG = AirplaneView.class.getSimpleName();
    /**
     * Row of per-character text views, placed after planeImage inside planeLayout, so the text
     * trails behind the plane as it moves left.
     */
    private LinearLayout textRow;
    /**
     * Six-frame loop of the plane images, 30 ms each, so one cycle takes 180 ms; built by
     * prepareAnimations and dropped by pause.
     */
    private AnimationDrawable planeAnimation;
    private AnimatorSet animatorSet;
    /**
     * Horizontal flight of planeLayout across the screen; built together with animatorSet and
     * cleared by pause.
     */
    private TranslateAnimation flyAnimation;
    private ImageView planeImage;
    private LinearLayout planeLayout;
    private static final int[] airplaneFrames = new int[]{

            R.drawable.airplane_0,
            R.drawable.airplane_1,
            R.drawable.airplane_2,
            R.drawable.airplane_3,
            R.drawable.airplane_4,
            R.drawable.airplane_5,
    };

    /**
     * Cloud images picked by index modulo 2, so clouds alternate big, small, big.
     */
    private int[] cloudImages = new int[]{R.drawable.cloud_big, R.drawable.cloud_small};
    /**
     * Moving clouds made by addClouds, kept so the next setText or resume can stop or remove them.
     */
    private ArrayList<ImageView> cloudViews;
    /**
     * Still clouds placed by resume, kept so the next resume can remove them.
     */
    private ArrayList<ImageView> stillClouds;
    /**
     * Starts as the display width in pixels and is replaced by the width spec size on each
     * measure; cloud flights read the current value.
     */
    private float screenWidth;
    /**
     * Height spec size from the last measure, used as the distance a dropped character falls.
     */
    private float measuredHeight;
    private int planeWidth;
    private int planeHeight;
    private int minHeight;
    /**
     * Period of one bob cycle, 5.5 ms per pixel of display width at construction: 1080 px gives
     * 5940 ms. Measuring later does not recompute it.
     */
    private int animDuration;
    // Pixel width of one character, set by start; textBaseSize stays the text size in dp.
    private float charWidth;
    /**
     * True between start and the next resume; resume uses it to decide how to park the plane.
     */
    private boolean started = false;
    private Random random = new Random();


    /**
     * Static read access to private state of a given view, for code outside this class.
     */
    public static Random getRandom(AirplaneView view) {
        return view.random;
    }

    public static float screenWidthOf(AirplaneView view) {
        return view.screenWidth;
    }

    public static float charWidthOf(AirplaneView view) {
        return view.charWidth;
    }

    /**
     * The base constructor first sets the shared defaults through its own private initDefaults,
     * then this class's initDefaults builds the views.
     */
    public AirplaneView(Context context) {
        super(context);
        initDefaults();
    }

    public AirplaneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public AirplaneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    /**
     * Records the spec sizes before the normal measure; under an unspecified spec these sizes can
     * be zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds the fixed view tree: a container holding planeLayout, which so far holds only the
     * plane image. Plane size is 94 by 61 dp, e.g. 282 by 183 px at density 3.
     */
    public void initDefaults() {
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        this.screenWidth = dm.widthPixels;

        computeAnimDuration(screenWidth);

        planeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                94, dm);
        planeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                61, dm);
        minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                33, dm);

        planeImage = new ImageView(context);
        planeImage.setLayoutParams(new LinearLayout.LayoutParams(planeWidth,
                planeHeight));

        planeLayout = new LinearLayout(context);
        planeLayout.setOrientation(LinearLayout.HORIZONTAL);
        planeLayout.setGravity(Gravity.CENTER_VERTICAL);
        planeLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        planeLayout.addView(planeImage);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(planeLayout);

        addView(container);
    }

    /**
     * Replaces the character row with a fresh one: one white text view per split character, sized
     * textBaseSize dp, with an 8 dp top margin, centered in the row.
     */
    private void buildTextRow(String text) {
        int planeImageHeight = planeHeight;
        int verticalOffset = (int) (40.0f * planeImageHeight / 129.0f - minHeight / 2);

        text.length();
        // The row of an earlier text leaves the plane layout, so only this text flies.
        if (textRow != null) {
            planeLayout.removeView(textRow);
        }
        textRow = new LinearLayout(getContext());
        textRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        textRow.setLayoutParams(layoutParams);

        for (WTCharater c : CharacterListUtil.splitCharacters(text.toCharArray())) {
            EmojiconTextView tv = new EmojiconTextView(getContext());
            SpannableString textString = new SpannableString(String.valueOf(c.getChar()));
            tv.setEmojiconSize(DensityUtil.dip2px(ApplicationContext.getInstance(), (int) textBaseSize));
            tv.setText(textString);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textBaseSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            if (isForImage()) {
                tv.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
            }
            textRow.addView(tv, params);
        }
        // Appended after the plane image, so the row follows the plane in its direction of flight.
        planeLayout.addView(textRow);

    }

    /**
     * Builds the row and clouds, then measures the row with unspecified specs to get its natural
     * width. For a row 300 px wide at density 3, planeLayout becomes 282 + 300 = 582 px, so the
     * flight carries both plane and text fully off screen. The row must exist before it is
     * measured.
     */
    @Override
    public void setText(String text) {
        super.setText(text);

        buildTextRow(text);
        addClouds();
        textRow.measure(0, 0);
        int textRowWidth = textRow.getMeasuredWidth();
        int planeLayoutWidth = this.planeWidth + textRowWidth;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(planeLayoutWidth, LayoutParams.MATCH_PARENT);
        planeLayout.setLayoutParams(params);
        // getDuration is overridden to derive the value from text length again, so this stored
        // field is not what the animations read.
        setDuration(durationFor(text.length()));
    }

    /**
     * Puts three clouds 50 dp plus 8 dp per index below center and off the left edge, each further
     * left by 100 px per index plus one and a half of its own width, then starts each one
     * drifting.
     */
    private void addClouds() {
        int count = 3;
        // The clouds of an earlier text are stopped and taken out first.
        if (cloudViews != null) {
            for (ImageView cloudView : cloudViews) {
                cloudView.clearAnimation();
                removeView(cloudView);
            }
        }
        cloudViews = new ArrayList<ImageView>();
        for (int i = 0; i < count; i++) {
            ImageView cloudView = new ImageView(getContext());
            cloudViews.add(cloudView);
            cloudView.setImageResource(cloudImages[i % 2]);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.topMargin = DensityUtil.dip2px(getContext(), 50.0f) + DensityUtil.dip2px(getContext(), 8.0f) * i;
            cloudView.measure(0, 0);
            layoutParams.leftMargin = (int) (i * -100 - cloudView.getMeasuredWidth() * 1.5f);

            addView(cloudView, layoutParams);

            animateCloud(cloudView, i);
        }
    }

    /**
     * With true, returns 0.8, 0.9 or 1.0; with false, 0.6, 0.7 or 0.8.
     */
    private float randomScale(boolean randomHeightOrWidth) {
        Random rand = new Random();
        return (randomHeightOrWidth ? rand.nextInt(3) + 8 : rand.nextInt(3) + 6) / 10.0f;
    }

    /**
     * Moves a cloud right by one and a half widths and restarts it forever. Index 0, 1 and 2 start
     * after 0, 1 and 2 s and last 8, 9 and 10 s, so the clouds never move in step.
     */
    private void animateCloud(ImageView cloudView, int index) {
        TranslateAnimation flyAnimation = new TranslateAnimation(0, screenWidth * 1.5f, 0, 0);
        flyAnimation.setFillAfter(false);
        flyAnimation.setRepeatCount(Animation.INFINITE);
        flyAnimation.setRepeatMode(Animation.RESTART);
        flyAnimation.setStartOffset(index * 1000);
        flyAnimation.setDuration(10 * 1000 + (index - 2) * 1000);
        cloudView.startAnimation(flyAnimation);
    }

    /**
     * Negative sizes are ignored; zero is accepted. Only views built by a later setText use the
     * new size.
     */
    @Override
    public void setTextBaseSize(float textBaseSize) {
        if (textBaseSize < 0)
            return;
        super.setTextBaseSize(textBaseSize);
    }

    /**
     * Builds the frame loop and animator set only when null, so repeated starts reuse them until
     * pause clears them. textRow must exist, since each character gets its own bob animator.
     */
    public void prepareAnimations() {
        if (planeAnimation == null) {
            planeAnimation = new AnimationDrawable();
            planeAnimation.setOneShot(false);

            for (int i = 0; i < airplaneFrames.length; i++) {
                int imageId = airplaneFrames[i];
                Drawable frame = getResources().getDrawable(imageId);
                planeAnimation.addFrame(frame, 30);
            }
            planeImage.setImageDrawable(planeAnimation);
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            planeLayout.measure(0, 0);
            int planeLayoutWidth = planeLayout.getMeasuredWidth();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // Bobs down by up to 40 px and back over animDuration. The offsets are added to this
            // view's own Y at build time.
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY",
                    getY(),
                    getY() + 5,
                    getY() + 10,
                    getY() + 25,
                    getY() + 35,
                    getY() + 40,
                    getY() + 40,
                    getY() + 35,
                    getY() + 30,
                    getY() + 15,
                    getY() + 5,
                    getY() + 5,
                    getY(),
                    getY()
            );
            PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("Rotation",
                    0f, -15f, -20f, -30f, -15f, 0f, 5f, 12f, 18f, 12f, 5f, 0f);
            ObjectAnimator planeAnim = ObjectAnimator.ofPropertyValuesHolder(planeImage, translationY,
                    rotation);
            planeAnim.setDuration(animDuration);
            planeAnim.setRepeatMode(ObjectAnimator.RESTART);
            planeAnim.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.play(planeAnim);

            // Each character repeats the plane's bob with a staggered start: 1000 ms plus an equal
            // share of the duration less 6 s. With 8000 ms and 5 characters, delays are 1000,
            // 1400, 1800, 2200 and 2600 ms.
            int childCount = textRow.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TextView v = (TextView) textRow.getChildAt(i);
                ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(v,
                        PropertyValuesHolder.ofFloat("translationY",
                                getY(),
                                getY() + 5,
                                getY() + 10,
                                getY() + 25,
                                getY() + 35,
                                getY() + 40,
                                getY() + 40,
                                getY() + 35,
                                getY() + 30,
                                getY() + 15,
                                getY() + 5,
                                getY() + 5,
                                getY(),
                                getY())
                );
                a.setRepeatMode(ObjectAnimator.RESTART);
                a.setRepeatCount(ObjectAnimator.INFINITE);
                a.setDuration(animDuration);

                a.setStartDelay((long) (1000 + i * ((float) (getDuration() - 6000) / childCount)));

                animatorSet.play(a);
            }

            // Flies from the display's right edge to one full planeLayout width past the left
            // edge, so the plane leads and the text follows; one pass lasts getDuration.
            flyAnimation = new TranslateAnimation(screenWidth, -planeLayoutWidth, 0, 0);
            flyAnimation.setDuration(getDuration());
            flyAnimation.setRepeatMode(Animation.RESTART);
            flyAnimation.setRepeatCount(Animation.INFINITE);
            planeLayout.setAnimation(flyAnimation);
        }
    }

    private void computeAnimDuration(float screenWidth) {
        this.animDuration = (int) (screenWidth * 5.5f);
    }

    public void showHiddenChars() {
        int childCount = textRow.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = textRow.getChildAt(i);
            if (childAt != null) {
                if (!childAt.isShown()) {
                    childAt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Derived from text length rather than the stored field, so texts of 8, 15, 25 and 40
     * characters give 8, 14, 15 and 16 s; text must be set first.
     */
    @Override
    public int getDuration() {
        return durationFor(text.length());
    }

    private long startTime;
    /**
     * Messages 0 and 2 are sent from this class; stop and pause remove what 0, 1 and 2.
     */
    public Handler handler = new MessageCallbackHandler(new AirplaneHandlerCallback(this));

    /**
     * Queues message 2 for one flight duration later, then builds and starts all three animations.
     * charWidth is set only after the animations start.
     */
    @Override
    public void start() {
        handler.sendEmptyMessageDelayed(2, getDuration());
        prepareAnimations();
        planeAnimation.start();
        flyAnimation.start();
        animatorSet.start();

        updateTextSize();
        started = true;
    }

    /**
     * charWidth must be set before scheduleStep, whose delay depends on it.
     */
    private void updateTextSize() {
        int length = text.length();

        // 23 dp in pixels (69 at density 3), the pixel width of one character. Characters drop
        // only when the text is longer than 10.
        charWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                23, getResources().getDisplayMetrics());

        if (length > 10)
            scheduleStep();

    }

    /**
     * Waits until the flight has moved the plane width plus five characters, as a share of
     * planeLayout width. At density 3, a 2000 px layout and 14000 ms: 14000 * (282 + 345) / 2000 =
     * 4389 ms. A zero measured width makes the float quotient infinite, which casts to the largest
     * int.
     */
    private void scheduleStep() {
        int measuredWidth = planeLayout.getMeasuredWidth();
        int delay = (int) (getDuration() * (planeWidth + 5 * charWidth) / measuredWidth);

        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    public void reset() {
        resume();
    }


    /**
     * Drops the character at the index by the view's measured height in 500 ms, without keeping
     * the end position. Indexes out of range give a null child and do nothing, as do hidden
     * children.
     */
    public void animateChar(int curCharIndex) {
        TextView child = (TextView) textRow.getChildAt(curCharIndex);
        if (child == null || !child.isShown())
            return;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, measuredHeight);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);
        child.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new CharAnimationListener(this, child));
    }

    /**
     * Pixels flown since scheduleStep, minus the plane width, divided by character width. Elapsed
     * 5000 ms, width 2000, duration 14000: 5000 * 2000 / 14000 = 714 in long division, then (714 -
     * 282) / 69 = 6. Early calls can give a negative index, and only values above childCount are
     * clamped.
     */
    public int getCurrentCharIndex() {
        int childAt = (int) (((System.currentTimeMillis() - startTime) * planeLayout.getMeasuredWidth() / getDuration() - planeWidth) / charWidth);
        int childCount = textRow.getChildCount();
        return (childAt > childCount) ? childCount - 1 : childAt;
    }

    /**
     * Removes only pending messages; running animations keep going.
     */
    @Override
    public void stop() {
        // drop all pending handler messages
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(0);
            handler.removeMessages(2);
        }
    }

    /**
     * Ends the animator set before canceling so the animated properties jump to their last
     * keyframes, then nulls all three animations so prepareAnimations rebuilds them on the next
     * start.
     */
    @Override
    public void pause() {
        if (planeAnimation != null) {
            planeAnimation.stop();
            planeAnimation = null;
        }
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (flyAnimation != null) {
            flyAnimation.cancel();
            flyAnimation = null;
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(0);
            handler.removeMessages(2);
        }
    }

    /**
     * The saver is posted so it runs later on the UI thread, after the view changes made by
     * resume.
     */
    @Override
    public void resumeAndSaveSnapshot(String text) {
        resume();
        post(new DrawingCacheSaver(this, text));
    }

    /**
     * Up to 10 characters gives 8 s, 11 to 20 gives 14 s, 21 to 29 gives 15 s, and 30 or more
     * gives 16 s.
     */
    private int durationFor(int length) {
        if (length <= 10)
            return 8000;
        else if (length <= 20)
            return 14000;
        else if (length < 30)
            return 15000;
        else
            return 16000;
    }

    /**
     * Stops everything and shows the first plane frame without animation. After a start, the plane
     * is shifted left by the screen width less 30 px; otherwise its left margin is set to 30 px.
     * Then still clouds are placed, and dropped or bobbed characters are brought back to rest and
     * shown.
     */
    @Override
    public void resume() {

        pause();
        for (int i = 0; i < cloudViews.size(); i++) {
            cloudViews.get(i).clearAnimation();
        }

        Drawable stationaryFrame = getResources().getDrawable(airplaneFrames[0]);
        planeImage.setImageDrawable(stationaryFrame);
        planeLayout.measure(0, 0);
        if (started) {
            int distance = 30 - DensityUtil.getScreenWidth(getContext().getApplicationContext());
            planeLayout.setTranslationX(distance);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) planeLayout.getLayoutParams();
            layoutParams.leftMargin = 30;
        }

        int count = 2;
        // Every call puts two still clouds, a third of the display width in, in place of those of
        // an earlier call. For i = 0 at density 2: 122 + 60 * 0.9 - 2 * 50 = 76 px from the top.
        if (stillClouds != null) {
            for (ImageView cloudView : stillClouds) {
                removeView(cloudView);
            }
        }
        stillClouds = new ArrayList<ImageView>();
        for (int i = 0; i < count; i++) {
            ImageView cloudView = new ImageView(getContext());
            stillClouds.add(cloudView);
            cloudView.setImageResource(cloudImages[i % 2]);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.topMargin = (int) (planeHeight + DensityUtil.dip2px(getContext(), 30.0f) * randomScale(true) + (i - count) * DensityUtil.dip2px(getContext(), 25.0f));
            cloudView.measure(0, 0);
            layoutParams.leftMargin = getResources().getDisplayMetrics().widthPixels / 3;
            addView(cloudView, layoutParams);
        }

        // Clears the bob offsets and shows any characters hidden after a drop, so the text reads
        // whole while parked.
        int childCount = textRow.getChildCount();
        for (int i = 0; i < childCount; i++) {
            textRow.getChildAt(i).setTranslationY(0);
            textRow.getChildAt(i).setVisibility(View.VISIBLE);
        }

        started = false;
    }
}
