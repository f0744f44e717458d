/*
 * Shows a text with its toneless pinyin below it, plus a suffix row that holds a text view and a
 * blinking 1 dp divider. initViews builds the three text views inside a centred container, sized
 * from the screen width. setText resizes them, converts the text with pinyin4j and strips leading
 * newlines from the result. It then hides the pinyin, the suffix row and the divider before
 * posting PinyinLayoutTask on the character view. start builds and runs the divider's alpha
 * animation, and pause ends and drops it so the next start builds a new one. The nested
 * AutoScaleTextView shrinks its text size by binary search until the text fits its width.
 */
package com.selravik.effects.animate.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.DensityUtil;
import com.selravik.effects.animate.base.BaseRelativeLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import unnamed.PinyinLayoutTask;
import unnamed.PinyinLineSplitter;
import unnamed.PinyinTextTask;

public class PinyinView extends BaseRelativeLayout {

    private static final String TAG = PinyinView.class.getSimpleName();

    /**
     * Shows the original text. Its id, android.R.id.text1, anchors the pinyin view and the suffix
     * row.
     */
    private EmojiconTextView characterView;
    private EmojiconTextView pinyinTextView;
    private EmojiconTextView suffixTextView;
    /**
     * Holds suffixTextView followed by divider in one horizontal row, aligned to characterView's
     * left and right edges.
     */
    private LinearLayout suffixLayout;

    private ImageView divider;

    /**
     * Created by prepareAnimator and nulled by pause.
     */
    private ObjectAnimator dividerAnimator;

    /**
     * Pinyin of the last setText, with leading newlines removed.
     */
    private String pinyinText;

    /**
     * Set by checkSentenceEnd during conversion. When it is true, the next character that has a
     * reading is capitalized.
     */
    private boolean afterPunctuation = false;
    /**
     * Pixel size from initViews, overwritten by each computeTextSize call.
     */
    private float textSize = 18;


    public PinyinView(Context context) {
        super(context);
        initViews();
    }

    public PinyinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PinyinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        Context context = getContext();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // At 1080 px, 1080 × 1 / 42 ≈ 25.7, truncated to 25 px. Above 1080 px the factor is 2/3,
        // so 1440 px gives 22 px.
        textSize = screenWidth * scaleFactor(screenWidth) / 42.0f;
        textSize = (int) textSize;
        characterView = new EmojiconTextView(context);
        characterView.setTextColor(0xFFFFFFFF);
        characterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        characterView.setEmojiconSize((int) textSize);
        characterView.setId(android.R.id.text1);
        characterView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams characterViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        characterViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        characterView.setLayoutParams(characterViewLP);

        pinyinTextView = new EmojiconTextView(context);
        pinyinTextView.setTextColor(0xFFFFFFFF);
        pinyinTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, computeSuffixSize(dm.widthPixels));
        pinyinTextView.setEmojiconSize(DensityUtil.dip2px(ApplicationContext.getInstance(), (int) computeSuffixSize(dm.widthPixels)));
        pinyinTextView.setId(android.R.id.text2);
        pinyinTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams pinyinViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pinyinViewLP.addRule(RelativeLayout.ALIGN_LEFT, characterView.getId());
        pinyinViewLP.addRule(RelativeLayout.ALIGN_RIGHT, characterView.getId());
        // The pinyin view sits below characterView and spans its width.
        pinyinViewLP.addRule(RelativeLayout.BELOW, characterView.getId());
        pinyinViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pinyinTextView.setLayoutParams(pinyinViewLP);

        suffixTextView = new EmojiconTextView(context);
        suffixTextView.setTextColor(0xFFFFFFFF);
        suffixTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, computeSuffixSize(dm.widthPixels));
        suffixTextView.setEmojiconSize(DensityUtil.dip2px(ApplicationContext.getInstance(), (int) computeSuffixSize(dm.widthPixels)));
        suffixTextView.setSingleLine();
        suffixTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams suffixLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        suffixTextView.setLayoutParams(suffixLP);

        divider = new ImageView(context);
        divider.setBackgroundColor(0xFFFFFFFF);
        // The divider is a white square, 1 dp on each side.
        int dividerWidthPXs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int dividerHeightPXs = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams dividerLP = new LinearLayout.LayoutParams(dividerWidthPXs, dividerHeightPXs);
        divider.setLayoutParams(dividerLP);

        suffixLayout = new LinearLayout(context);
        suffixLayout.setOrientation(LinearLayout.HORIZONTAL);
        suffixLayout.setGravity(Gravity.CENTER_VERTICAL);
        suffixLayout.addView(suffixTextView);
        suffixLayout.addView(divider);
        suffixLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // The suffix row has no vertical rule, so RelativeLayout places it at the container's top,
        // sharing that edge with characterView.
        RelativeLayout.LayoutParams suffixLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        suffixLayoutLP.addRule(RelativeLayout.ALIGN_LEFT, characterView.getId());
        suffixLayoutLP.addRule(RelativeLayout.ALIGN_RIGHT, characterView.getId());
        suffixLayoutLP.leftMargin = DensityUtil.dip2px(ApplicationContext.getInstance(), 2);
        suffixLayout.setLayoutParams(suffixLayoutLP);

        RelativeLayout textContainer = new RelativeLayout(context);
        textContainer.addView(characterView);
        textContainer.addView(pinyinTextView);
        textContainer.addView(suffixLayout);
        RelativeLayout.LayoutParams contianerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contianerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        textContainer.setLayoutParams(contianerLP);

        addView(textContainer);
        // Padding on every side equals the truncated text size in pixels.
        int i = (int) textSize;
        setPadding(i, i, i, i);
    }

    @Override
    public void setText(String text) {
        // setTextSize(float) takes sp, so the character view gets computeTextSize sp and the other
        // two views half of it: at 1080 px that is 20 sp and 10 sp. Each computeTextSize call also
        // overwrites the textSize field. Shadows use the inherited shadowParams only when
        // isForImage is true.
        super.setText(text);

        setDurationByLength(text.length());
        characterView.setText(text);
        characterView.setTextSize(computeTextSize(getDM().widthPixels));
        pinyinTextView.setTextSize(computeTextSize(getDM().widthPixels) / 2);
        suffixTextView.setTextSize(computeTextSize(getDM().widthPixels) / 2);
        characterView.setEmojiconSize(DensityUtil.dip2px(ApplicationContext.getInstance(), (int) computeTextSize(getDM().widthPixels)));
        suffixTextView.setEmojiconSize((int) computeTextSize(getDM().widthPixels));
        pinyinTextView.setEmojiconSize((int) computeTextSize(getDM().widthPixels));
        if (isForImage()) {
            characterView.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
            pinyinTextView.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
        }
        this.pinyinText = toPinyin(text);

        // Leading newlines pass through toPinyin unchanged and are stripped here: "\n你" converts
        // to "\nni" and ends as "ni".
        while (pinyinText.startsWith("\n")) {
            this.pinyinText = pinyinText.substring(1, pinyinText.length());
        }
        layoutAndShow();
    }

    public void prepareAnimator() {
        // Fixes the duration at 5000 ms, replacing the length-based value from setText. The
        // animator is built once: alpha goes from 1 to 0 over 500 ms, reversed and repeated
        // forever, so the divider blinks with a 1 s period.
        setDuration(5000);
        if (null == dividerAnimator) {
            dividerAnimator = ObjectAnimator.ofFloat(divider, "alpha", 1f, 0f);
            dividerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dividerAnimator.setRepeatMode(ValueAnimator.REVERSE);
            dividerAnimator.setDuration(500);
        }

    }

    @Override
    public void start() {
        prepareAnimator();
        if (dividerAnimator != null) {
            dividerAnimator.start();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void pause() {
        if (null != dividerAnimator) {
            // Listeners are removed before end so none of them fire. The animator is then dropped,
            // so start builds a fresh one.
            dividerAnimator.removeAllListeners();
            dividerAnimator.end();
            dividerAnimator.cancel();
            dividerAnimator = null;
        }
    }

    @Override
    public void setForImage(boolean forimage) {
        // Calls the base class first, then forces every view back to white.
        super.setForImage(forimage);
        characterView.setTextColor(0xFFFFFFFF);
        pinyinTextView.setTextColor(0xFFFFFFFF);
        suffixTextView.setTextColor(0xFFFFFFFF);
        divider.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public void resumeAndSaveSnapshot(String text) {
        resume();
        // PinyinTextTask is posted with the given text on suffixLayout's queue, 20 ms later.
        suffixLayout.postDelayed(new PinyinTextTask(this, text), 20);
    }

    @Override
    public void resume() {
        // Only restores the white colours; the divider animation is not restarted.
        characterView.setTextColor(0xFFFFFFFF);
        pinyinTextView.setTextColor(0xFFFFFFFF);
        suffixTextView.setTextColor(0xFFFFFFFF);
        divider.setBackgroundColor(0xFFFFFFFF);
    }

    private void layoutAndShow() {
        // measure(0, 0) passes UNSPECIFIED specs, so characterView gets its unconstrained size at
        // once. The pinyin view, suffix row and divider stay invisible until PinyinLayoutTask runs
        // from characterView's queue.
        characterView.measure(0, 0);
        applyLayout(View.INVISIBLE, View.INVISIBLE);
        divider.setVisibility(View.INVISIBLE);
        characterView.post(new PinyinLayoutTask(this));
    }

    private void layoutPinyin() {
        // PinyinLineSplitter runs later from pinyinTextView's queue.
        pinyinTextView.post(new PinyinLineSplitter(this));
    }

    private void applyLayout(int suffixLayoutVisibility, int pinyinTVVisibility) {
        suffixLayout.setVisibility(suffixLayoutVisibility);
        pinyinTextView.setVisibility(pinyinTVVisibility);
    }

    // Accessors used by the layout tasks

    public static void applyLayout(PinyinView view, int suffixLayoutVisibility, int pinyinTVVisibility) {
        // These static forwarders give the task classes access to private views, fields and
        // methods.
        view.applyLayout(suffixLayoutVisibility, pinyinTVVisibility);
    }

    public static void relayoutPinyin(PinyinView view) {
        view.layoutPinyin();
    }

    public static EmojiconTextView getCharacterView(PinyinView view) {
        return view.characterView;
    }

    public static EmojiconTextView getPinyinTextView(PinyinView view) {
        return view.pinyinTextView;
    }

    public static EmojiconTextView getSuffixTextView(PinyinView view) {
        return view.suffixTextView;
    }

    public static LinearLayout getSuffixLayout(PinyinView view) {
        return view.suffixLayout;
    }

    public static ImageView getDivider(PinyinView view) {
        return view.divider;
    }

    public static String getPinyinText(PinyinView view) {
        return view.pinyinText;
    }

    /**
     * 将文字转为拼音
     * <p>
     * 文本首字母及句子首字母大写
     */
    public String toPinyin(String str) {
        // Trace for "你好。世界": 你 is first, so it becomes "Ni ", and 好 gives "hao ". 。 has no
        // reading, so it is copied, sets afterPunctuation and, since 世 is Chinese, is followed by
        // a space. 世 is capitalized to "Shi ", and 界 is last so it gets no space. The result is
        // "Ni hao 。 Shi jie". On BadHanyuPinyinOutputFormatCombination the text built so far is
        // returned.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Output is lowercase, without tone marks, and writes ü as the Unicode letter.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

        StringBuffer pyStringBuffer = new StringBuffer();
        int strlen = str.length();
        try {
            for (int i = 0; i < strlen; i++) {
                char charAt = str.charAt(i);
                // Only the first reading is used. A char without one (null, or an empty array
                // from the served pinyin4j) is copied as it is.
                String[] py = PinyinHelper.toHanyuPinyinStringArray(charAt, format);

                if (py == null || py.length == 0) {
                    pyStringBuffer.append(charAt);
                    checkSentenceEnd(charAt);

                    // A char without a reading gets a space after it only when it is neither a
                    // newline nor the last char and the next char is Chinese: "a你" gives "a ni".
                    if (charAt == '\n') {
                    } else if (i == strlen - 1) {
                        //最后一个
                    } else {
                        char nextChar = str.charAt(i + 1);
                        if (isChinese(nextChar)) {
                            pyStringBuffer.append(" ");
                        }    //下一个是中文的话,就添加个空格
                    }
                } else {
                    if (i == 0 || afterPunctuation) {
                        //第一个字符,或者标点符号后的下一个字,首字母大写
                        String upperCaseFirstChar = py[0].toUpperCase();//转换为大写
                        // Uppercases only the first letter: "shi" becomes "Shi".
                        py[0] = upperCaseFirstChar.charAt(0) + py[0].substring(1);
                        afterPunctuation = false;
                    }
                    pyStringBuffer.append(py[0]);
                    if (i != strlen - 1) {
                        pyStringBuffer.append(" ");
                    }
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pyStringBuffer.toString();
    }

    /**
     * check sentence end
     */
    private void checkSentenceEnd(char c) {
        // Sets afterPunctuation for . ; ? ! and their full-width forms 。；？！, and clears it for any
        // other char without a reading.
        String str = new Character(c).toString();
        Pattern pattern = Pattern.compile("[.;。；?!？！]");
        afterPunctuation = pattern.matcher(str).find();

    }

    /**
     * 判断字符是否是中文
     *
     * @param c 字符
     * @return 是否是中文
     */
    public static boolean isChinese(char c) {
        // True only for a char from U+4E00 to U+9FA5.
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        return p.matcher(c + "").matches();
    }

    /**
     * Emoji text view whose size is refitted to its width whenever the text or the width changes.
     */
    public static class AutoScaleTextView extends com.selravik.effects.emoticon.emoji.EmojiconTextView {

        /**
         * Scratch copy of the view's paint, used to measure trial sizes.
         */
        private Paint paint = new Paint();

        /**
         * currentTextSize and minTextSize are the upper and lower bounds of the search.
         * maxTextSize is the text size at construction, and baseMinTextSize is the floor from
         * setMinTextSize, which is 0 until that method is called.
         */
        private float currentTextSize;
        private float minTextSize;
        private float maxTextSize;
        private float baseMinTextSize;

        public AutoScaleTextView(Context context) {
            this(context, null);
        }

        public AutoScaleTextView(Context context, AttributeSet attributeSet) {
            this(context, attributeSet, 0);
        }

        public AutoScaleTextView(Context context, AttributeSet attributeSet, int defStyle) {
            super(context, attributeSet, defStyle);
            currentTextSize = getTextSize();
            maxTextSize = currentTextSize;
        }

        public void setMinTextSize(float minTextSize) {
            this.minTextSize = minTextSize;
            this.baseMinTextSize = minTextSize;
        }

        private void fitText(String text, int viewWidth) {
            // Returns without change for a zero width, as before layout, or for null or empty
            // text. Example with bounds 40 and 10: 25 fits, so the floor rises to 25; 32.5 is too
            // wide, so the ceiling drops. The search stops once the bounds are within 0.5 px, and
            // the floor, the largest size found to fit, is applied in pixels. If even the starting
            // floor is too wide, it is applied anyway.
            if (viewWidth <= 0 || text == null || text.length() == 0)
                return;
            int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();

            paint.set(getPaint());
            currentTextSize = maxTextSize;
            minTextSize = baseMinTextSize;
            // binary search between the minimum and the current size
            while ((currentTextSize - minTextSize) > 0.5f) {
                float trySize = (currentTextSize + minTextSize) / 2;
                paint.setTextSize(trySize);
                if (paint.measureText(text) >= availableWidth) {
                    // The bounds are reset at the start of each fit, so every fit searches the
                    // full range.
                    currentTextSize = trySize;
                } else {
                    minTextSize = trySize;
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }

        @Override
        protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
            // Refits at the current width, so text set before layout is skipped by the zero-width
            // check.
            fitText(text.toString(), getWidth());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Refits only when the width changes, and sets the emoji size to the fitted size plus
            // 3 px.
            if (w != oldw) {
                fitText(getText().toString(), w);
                setEmojiconSize((int) minTextSize + 3);
            }
        }
    }

    public DisplayMetrics getDM() {
        // Reads fresh metrics from the default display on every call; setText calls it six times.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public float computeTextSize(int screenWidth) {
        // The base uses integer arithmetic: at 1080 px, (int) 25.7 = 25, then 25 × 5 / 6 = 20. A
        // width of exactly 720 gets ×1.2 (17 × 5 / 6 = 14, giving 16.8), and narrower widths get
        // ×1.7 (480 px: 9 becomes 15.3). Wider screens get ×0.85 only when the inherited text is
        // longer than 50 chars (20 becomes 17).
        textSize = (int) (screenWidth * scaleFactor(screenWidth) / 42.0f) * 5 / 6;
        if (screenWidth == 720) {
            textSize = textSize * 1.2f;
        } else if (screenWidth < 720) {
            textSize = textSize * 1.7f;
        } else if (text.length() > 50) {
            textSize = textSize * 0.85f;
        }

        return textSize;
    }

    private float scaleFactor(int screenWidth) {
        // Returns 2/3 for widths over 1080 px and 1 otherwise.
        return screenWidth > 1080 ? (2.0f / 3.0f) : 1.0f;
    }

    public float computeSuffixSize(int screenWidth) {
        // Gives 19.6 dp from 720 px up and 15.4 dp below that.
        float suffixSize = 14;
        if (screenWidth >= 720) {
            suffixSize *= 1.4;
        } else {
            suffixSize *= 1.1;
        }
        return suffixSize;
    }

    private void setDurationByLength(int length) {
        // Up to 10 chars gives 2000 ms, 11–20 gives 4000 ms, 21–40 gives 6000 ms, and more gives
        // 8000 ms.
        if (length <= 10) {
            setDuration(2000);
        } else if (length > 10 && length <= 20) {
            setDuration(4000);
        } else if (length > 20 && length <= 40) {
            setDuration(6000);
        } else if (length > 40) {
            setDuration(8000);
        }
    }

    @Override
    public void stop() {

    }

}
