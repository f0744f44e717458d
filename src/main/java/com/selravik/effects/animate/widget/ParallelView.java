/*
 * Shows a text as a stack of rows that appear one at a time from the bottom up, each row above
 * drawn about 6% larger than the one below, and then replays the pass. setText splits the text
 * into characters and 12-unit pages, resets the base size and measures how many rows fit. start
 * picks one-, two- or multi-line mode from the character count, builds invisible text views for
 * that mode and posts a start task. Each advance step shows the view at index playLeft - 1 and
 * posts playRunnable again after 80 ms until no rows remain; it then posts restartRunnable on a
 * private background thread while repeatCount allows. setText must run before start or resume,
 * since both read text and lineCount, and after stop the handlers and runnables are null.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtil;
import com.selravik.effects.animate.base.BaseLinearLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.effects.emoticon.model.WTCharater;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import unnamed.EffectAnimatorListener;
import unnamed.AppLogger;
import unnamed.CharacterListUtil;
import unnamed.DrawingCacheSaver;
import unnamed.EffectView;
import unnamed.ParallelLoopTask;
import unnamed.ParallelPlayTask;
import unnamed.ParallelStartTask;
import unnamed.StringUtils;

/**
 * 描 	述：卷轴
 */
public class ParallelView extends BaseLinearLayout implements EffectView {

    /**
     * text holds the full text. characters is derived from it, is built lazily in chooseLineMode
     * and splitPages, and is rebuilt in setText.
     */
    protected String text;
    protected int textColor;
    protected float textBaseSize;
    protected boolean repeatMode;
    /**
     * Stored by setDuration, but getDuration ignores it and derives its value from lineCount.
     */
    protected int duration;
    protected boolean forImage;
    /**
     * Character units of text from CharacterListUtil. Their count, not text.length(), picks the
     * line mode and drives the page split.
     */
    private ArrayList<WTCharater> characters;

    /**
     * Base text size of the bottom row. splitPages sets it to 12, createMoreLineViews sets it to
     * 15, and each shown row multiplies it by sizeRatio.
     */
    private float currentSize;
    /**
     * Rows that fit, from measureLineCount. It is also the number of views in one- and two-line
     * mode and the base of getDuration.
     */
    private int lineCount;
    /**
     * Passed to measureLineCount as the height budget. It becomes 250 dp when the constructor gets
     * none or a non-positive value.
     */
    private int maxWidth;
    private float offsetY;
    /**
     * Growth factor from one row to the next. With a bottom size of 12, the row two above it is 12
     * × 1.06² ≈ 13.48.
     */
    private float sizeRatio = 1.06f;
    private int pageCount;
    /**
     * Rows still to reveal. The next row shown is the view at index playLeft - 1, so the reveal
     * runs from the last view to the first. At 0 or below, advance ends the pass.
     */
    private int playLeft;

    private LineMode lineMode = LineMode.ONE_LINE;
    /**
     * All 12-unit pages, kept whole for render and for the number of multi-line views.
     */
    private List<String> moreLines = new ArrayList<>(5);
    /**
     * Holds the same pages as moreLines. advance removes them from the end, so the last page fills
     * the bottom view first.
     */
    private List<String> pendingLines = new ArrayList<>(5);


    /**
     * Restarts left after a finished pass. initDefaults resets it to 2, and stop sets it to -1 so
     * no restart is posted.
     */
    private int repeatCount = 2;
    /**
     * Copy of the starting size, set by splitPages and createMoreLineViews and read only through
     * getMaxSize.
     */
    private float maxSize = 0;

    /**
     * Posts restartRunnable onto playThread's looper. It is built in initialize once the thread
     * has started.
     */
    private Handler threadHandler = null;
    /**
     * Started by initialize in every constructor. pause, resume and stop quit it; once it has
     * ended, advance no longer posts restarts because the isAlive check fails.
     */
    private HandlerThread playThread = new HandlerThread("com.selravik.wheel.parallel");

    private ArrayList<EmojiconTextView> textViews = new ArrayList<>();

    /**
     * Posted on mainHandler every 80 ms by advance while rows remain.
     */
    private Runnable playRunnable = new ParallelPlayTask(this);

    /**
     * Posted 500 ms after a pass ends, on playThread.
     */
    private Runnable restartRunnable = new ParallelLoopTask(this);

    //handler for update textsize and count
    private Handler mainHandler = new Handler();

    public ParallelView(Context context) {
        super(context);
        initialize();
    }

    public ParallelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ParallelView(Context context, AttributeSet attrs, int maxWidth) {
        super(context, attrs);
        // maxWidth is stored before initialize, so a positive value skips the 250 dp default.
        this.maxWidth = maxWidth;
        initialize();
    }


    // Accessors used by the play tasks

    public static Handler getMainHandler(ParallelView view) {
        return view.mainHandler;
    }

    public static Runnable getPlayRunnable(ParallelView view) {
        return view.playRunnable;
    }

    public static LineMode getLineMode(ParallelView view) {
        return view.lineMode;
    }

    public static List<String> getMoreLines(ParallelView view) {
        return view.moreLines;
    }

    public static List<String> getPendingLines(ParallelView view) {
        return view.pendingLines;
    }

    public static float getMaxSize(ParallelView view) {
        return view.maxSize;
    }

    public static int getLineCount(ParallelView view) {
        return view.lineCount;
    }

    public static void setCurrentSize(ParallelView view, float currentSize) {
        view.currentSize = currentSize;
    }

    public static void setPlayLeft(ParallelView view, int playLeft) {
        view.playLeft = playLeft;
    }

    public static void applyVisibility(ParallelView view, int visibility) {
        view.setTextViewsVisibility(visibility);
    }

    public static void tick(ParallelView view) {
        view.advance();
    }

    /**
     * Sets the defaults: black text, base size 20, 8000 ms and repeat on. It lays the view out
     * vertically and centred, then starts playThread so threadHandler can use its looper;
     * HandlerThread.getLooper waits until that looper exists.
     */
    private void initialize() {
        textColor = 0xFF000000;
        textBaseSize = 20.0f;
        duration = 8000;
        repeatMode = true;
        forImage = false;
        if (maxWidth <= 0) {
            maxWidth = DensityUtil.dip2px(ApplicationContext.getInstance(), 250);
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        playThread.start();
        threadHandler = new Handler(playThread.getLooper());
    }

    /**
     * 针对字符池中字符进行初始化.
     */
    public void initDefaults() {

        // Resets the repeat budget, then picks the mode and builds its views. The view builders do
        // nothing when views already exist, except that createMoreLineViews still resets
        // currentSize to 15 and playLeft to the page count.
        repeatCount = 2;
        chooseLineMode();
        if (lineMode == LineMode.MORE_LINE) {
            createMoreLineViews();
        } else if (lineMode == LineMode.TOW_LINE) {
            createTwoLineViews();
        } else {
            createOneLineViews();
        }
    }

    private void onReady() {
    }

    @Override
    public void start() {
        initDefaults();
        onReady();
        // The first step is left to ParallelStartTask, posted 30 ms later on the main handler.
        mainHandler.postDelayed(new ParallelStartTask(this), 30);
    }


    @Override
    public void reset() {
    }

    @Override
    public void pause() {
        // Hides the rows and quits playThread, which also discards any restart still queued on it.
        setTextViewsVisibility(View.INVISIBLE);
        playThread.quit();
    }

    @Override
    public void setAnimatorListener(EffectAnimatorListener listener) {
    }

    @Override
    public void setForImage(boolean forimage) {
    }

    @Override
    public void resumeAndSaveSnapshot(String text) {
        resume();
        // The snapshot task goes on this view's queue, so it runs after resume's synchronous
        // updates.
        post(new DrawingCacheSaver(this, text));
    }

    @Override
    public void resume() {
        // Shows the whole text at once instead of animating it. The thread is quit so no restart
        // fires, views are built if missing, made visible and filled by render. Two-line text that
        // has no views yet gets one-line views here.
        playThread.quit();
        if (textViews.size() > 0) {
            setTextViewsVisibility(View.VISIBLE);
        } else {
            chooseLineMode();
            if (lineMode == LineMode.MORE_LINE) {
                createMoreLineViews();
            } else {
                createOneLineViews();
            }
            setTextViewsVisibility(View.VISIBLE);
        }
        render();
    }

    private void setTextViewsVisibility(int visibility) {
        for (EmojiconTextView textView : textViews) {
            textView.setVisibility(visibility);
        }
    }


    /**
     * Performs one reveal step for the current mode. In ONE_LINE with 3 rows, steps fill views 2,
     * 1 and 0 with the whole text. The fourth step finds playLeft at 0, removes the pending 80 ms
     * post and, while repeatCount is positive and playThread lives, queues restartRunnable 500 ms
     * later. repeatCount drops even when no restart is posted. showLine ignores its textSize
     * argument, so a growing currentSize does not resize the views.
     */
    private void advance() {
        switch (lineMode) {
            case ONE_LINE:
                if (playLeft <= 0) {
                    mainHandler.removeCallbacks(playRunnable);
                    // 重放
                    if (repeatCount > 0) {
                        if (playThread.isAlive()) {
                            threadHandler.postDelayed(restartRunnable, 500);
                        }
                        repeatCount--;
                    }
                } else {
                    showLine(text, currentSize, playLeft - 1);
                    mainHandler.postDelayed(playRunnable, 80);
                    playLeft--;
                    currentSize = currentSize * sizeRatio;
                    offsetY -= currentSize * 1.25f;
                }
                break;
            case TOW_LINE:
                if (playLeft <= 0) {
                    mainHandler.removeCallbacks(playRunnable);
                    // 重放
                    if (repeatCount > 0) {
                        if (playThread.isAlive()) {
                            threadHandler.postDelayed(restartRunnable, 500);
                        }
                        repeatCount--;
                    }
                } else {
                    // Splits at len / 2 + 1 UTF-16 chars: for 15 chars, fixed holds chars 0–7 and
                    // progress holds chars 8–14. When isSurrogateAt flags the last char of fixed,
                    // the cut moves one char to the right.
                    int len = text.length();
                    int winds = (len / 2) + 1;
                    String progress = text.substring(winds, len);
                    String fixed = text.substring(0, winds);
                    if (StringUtils.isSurrogateAt(fixed, fixed.length() - 1)) {
                        fixed = text.substring(0, winds + 1);
                        progress = text.substring((winds + 1), len);
                    }
                    // progress goes to the lower view and fixed to the one above it. With playLeft
                    // at 3 the pair lands on views 2 and 1, then on views 0 and -1, and showLine
                    // skips the negative index.
                    showLine(progress, currentSize, playLeft - 1);
                    currentSize = currentSize * sizeRatio;
                    showLine(fixed, currentSize, playLeft - 2);
                    mainHandler.postDelayed(playRunnable, 80);
                    playLeft = playLeft - 2;
                    currentSize = currentSize * sizeRatio;
                    offsetY -= currentSize * 2.25f;
                }
                break;
            case MORE_LINE:
                // With no pages nothing is shown and no further step is posted.
                if (!moreLines.isEmpty()) {
                    if (playLeft <= 0) {
                        mainHandler.removeCallbacks(playRunnable);
                        // 重放
                        if (repeatCount > 0) {
                            if (playThread.isAlive()) {
                                threadHandler.postDelayed(restartRunnable, 500);
                            }
                            repeatCount--;
                        }
                    } else {
                        // Moves the last pending page into view playLeft - 1. playLeft and
                        // pendingLines both start at the page count, so the last page lands in the
                        // bottom view and the first page in view 0.
                        showLine(pendingLines.remove(pendingLines.size() - 1), currentSize, playLeft - 1);
                        mainHandler.postDelayed(playRunnable, 80);
                        currentSize = currentSize * sizeRatio;
                        playLeft--;
                        offsetY -= currentSize * 2.25f;
                    }
                }
                break;
        }
    }


    /**
     * Fills every row without animation; resume uses it.
     */
    private void render() {
        switch (lineMode) {
            case ONE_LINE:
                renderOneLine(text);
                break;
            case TOW_LINE:
                renderTwoLines(text);
                break;
            case MORE_LINE:
                if (!moreLines.isEmpty()) {
                    renderMoreLines(moreLines);
                }
                break;
        }
    }

    /**
     * 设置文本到textview上面
     */
    private void renderOneLine(String line) {
        // Every view gets the whole text, and each view's emoji size follows its own text size.
        for (EmojiconTextView text : textViews) {
            text.setText(line);
            text.setEmojiconSize((int) text.getTextSize());
        }
    }

    /**
     * Fills rows in pairs from the bottom like the TOW_LINE step, but in one loop, leaving
     * playLeft at 0 or -1. An odd playLeft ends with a pair whose upper index is -1, and showLine
     * skips it.
     */
    private void renderTwoLines(String line) {
        String progress;
        String fixed;
        int len = line.length();
        int winds = (len / 2) + 1;
        progress = line.substring(winds, len);
        fixed = line.substring(0, winds);
        if (StringUtils.isSurrogateAt(fixed, fixed.length() - 1)) {
            fixed = text.substring(0, winds + 1);
            progress = text.substring((winds + 1), len);
        }
        while (playLeft > 0) {
            currentSize = currentSize * sizeRatio;
            showLine(progress, currentSize, playLeft - 1);
            currentSize = currentSize * sizeRatio;
            showLine(fixed, currentSize, playLeft - 2);
            playLeft = playLeft - 2;
        }
    }

    /**
     * 设置文本到textview上面
     */
    private void renderMoreLines(List<String> lines) {
        // Assigns page i to view i, so there must be no more views than pages, as holds when both
        // come from createMoreLineViews.
        int lineCount = 0;
        for (EmojiconTextView text : textViews) {
            text.setText(lines.get(lineCount));
            text.setEmojiconSize((int) text.getTextSize());
            lineCount++;
        }
    }


    /**
     * 对mTextViews容器进行相应大小的创建字体
     */
    private void createOneLineViews() {
        // Builds lineCount invisible rows only if none exist. Row i gets currentSize ×
        // sizeRatio^(lineCount − i − 1) sp, so the bottom row has the base size: with 3 rows and
        // base 12 the sizes are about 13.48, 12.72 and 12. A lineCount of 0 builds no views.
        Resources resources = getResources();

        int color = resources.getColor(R.color.white);
        if (textViews.size() <= 0) {
            for (int i = 0; i < lineCount; i++) {
                EmojiconTextView textView = new EmojiconTextView(getContext());
                textView.setTextColor(color);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                textView.setText(text);
                textView.setTextSize((float) (currentSize * Math.pow(sizeRatio, lineCount - i - 1)));
                textView.setEmojiconSize((int) textView.getTextSize());
                addView(textView);
                textViews.add(textView);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Sizes rows like the one-line builder, but the text alternates: rows at even index (odd line
     * numbers) get progress, and the others get fixed.
     */
    private void createTwoLineViews() {
        Resources resources = getResources();

        int color = resources.getColor(R.color.white);
        String progress;
        String fixed;
        if (textViews.size() <= 0) {
            int len = text.length();
            int winds = (len / 2) + 1;
            progress = text.substring(winds, len);
            fixed = text.substring(0, winds);
            if (StringUtils.isSurrogateAt(fixed, fixed.length() - 1)) {
                fixed = text.substring(0, winds + 1);
                progress = text.substring((winds + 1), len);
            }
            for (int i = 0; i < lineCount; i++) {
                EmojiconTextView textView = new EmojiconTextView(getContext());
                textView.setTextColor(color);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                int line = i + 1;
                if (line % 2 == 0) {
                    textView.setText(fixed);
                } else {
                    textView.setText(progress);
                }
                textView.setTextSize((float) (currentSize * Math.pow(sizeRatio, lineCount - i - 1)));
                textView.setEmojiconSize((int) textView.getTextSize());
                addView(textView);
                textViews.add(textView);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 对textview进行相应大小的创建字体
     */
    private void createMoreLineViews() {
        // Starts multi-line play at size 15 and creates one blank row per page, largest at the
        // top. playLeft is reset to the page count even when rows already exist.
        Resources resources = getResources();

        int color = resources.getColor(R.color.white);
        currentSize = 15;
        maxSize = currentSize;

        if (textViews.size() <= 0) {

            for (int i = 0; i < moreLines.size(); i++) {
                EmojiconTextView textView = new EmojiconTextView(getContext());
                textView.setTextColor(color);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                textView.setText(" ");
                textView.setTextSize((float) (currentSize * Math.pow(sizeRatio, moreLines.size() - i - 1)));
                textView.setEmojiconSize((int) textView.getTextSize());
                addView(textView);
                textViews.add(textView);
                textView.setVisibility(View.INVISIBLE);
            }

        }
        playLeft = moreLines.size();
    }

    // counts how many growing lines fit into the given height
    private int measureLineCount(float textSize, int displayHeight) {
        // Worked example at density 2 with textSize 12: the first row is measured at 24 px and the
        // next at dpToPx(12.72) = 25 px. Each row adds the measured height of one glyph at the
        // screen width.
        int ret = 0;
        int height = 0;

        int len = text.length();
        int lineCount = 0;
        int count = len / 12;
        int more = len % 12;
        // count + more is zero only for empty text, so the multiplier is 1 for any non-empty text
        // and 0 otherwise.
        if (count + more != 0) {
            lineCount = 1;
        }

        Context context = getContext();

        // Stacks rows whose size grows by sizeRatio each time until the total height reaches
        // displayHeight. ret counts only the rows that stayed below it. Rows of empty text have
        // no height, so empty text gets no rows.
        while (lineCount > 0 && height < displayHeight) {
            int size = dpToPx((float) Math.pow(sizeRatio, ret) * textSize);
            int screenWidth = DensityUtil.getScreenWidth(context);
            int textHeight = measureTextHeight(context, "高", size, screenWidth);
            height += textHeight * lineCount;
            if (height < displayHeight) {
                ret++;
            }
        }

        return ret;
    }

    /**
     * Sets the text on view offset and makes it visible. Null or empty lines and negative offsets
     * are skipped, which absorbs an empty last page and the -1 index of two-line pairs. An offset
     * past the end of the view list throws.
     */
    private void showLine(String line, float textSize, int offset) {
        AppLogger.debug("index:", offset + "");
        if (line != null && line.length() > 0 && offset >= 0) {
            EmojiconTextView textView = textViews.get(offset);
            textView.setEmojiconSize((int) textView.getTextSize());
            textView.setText(line);
            textView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Cuts characters into 12-unit pages with pageCount = len / 12 + 1. So 30 units give pages
     * 0–11, 12–23 and 24–29, while 24 units give two full pages plus an empty third. It also
     * resets currentSize and maxSize to 12 before setText measures rows at that size.
     */
    private void splitPages() {

        if (characters == null) {
            characters = CharacterListUtil.splitCharacters(text.toCharArray());
        }
        int len = characters.size();
        int more = len % 12;
        pageCount = len / 12 + 1;

        currentSize = 12;
        maxSize = currentSize;
        // Pages of an earlier text are dropped, so only this text's pages are played.
        moreLines.clear();
        pendingLines.clear();
        String progress;
        for (int i = 0; i < pageCount; i++) {
            if (i == pageCount - 1) {
                progress = joinChars(characters, len - more, len);
            } else {
                progress = joinChars(characters, i * 12, i * 12 + 12);
            }
            moreLines.add(progress);
            pendingLines.add(progress);
        }
    }

    /**
     * Concatenates getChar() of units start to end − 1, and returns an empty string when start
     * equals end.
     */
    private String joinChars(ArrayList<WTCharater> characters, int start, int end) {
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            builder.append(characters.get(i).getChar());
        }
        return builder.toString();
    }

    /**
     * 筛选出需要展示的行数模式
     */
    private void chooseLineMode() {

        // Picks the mode from the character count: 12 or fewer is ONE_LINE, 13 to 24 is TOW_LINE,
        // and 25 or more is MORE_LINE.
        if (characters == null) {
            characters = CharacterListUtil.splitCharacters(text.toCharArray());
        }
        int len = characters.size();
        if (len <= 12) {
            lineMode = LineMode.ONE_LINE;
        } else if (len > 12 && len <= 24) {
            lineMode = LineMode.TOW_LINE;
        } else if (len > 24) {
            lineMode = LineMode.MORE_LINE;
        }
    }

    /**
     * Returns 1.04 for screen widths under 720 px and 1.06 otherwise.
     */
    private float getRatioBySw() {
        Context context = ApplicationContext.getInstance();
        int width = DensityUtil.getScreenWidth(context);
        float ratio = 1.06f;
        if (width < 720) {
            ratio = 1.04f;
        }
        return ratio;
    }

    @Override
    public void setText(String text) {
        // The order matters: characters and pages must exist before measuring, and splitPages sets
        // currentSize to 12 so the measurement starts from that size. updateDuration runs before
        // lineCount is re-measured, so it uses the previous count, which is 0 on the first call.
        // playLeft starts at the measured row count.
        this.text = text;
        characters = CharacterListUtil.splitCharacters(text.toCharArray());
        updateDuration();
        splitPages();
        lineCount = measureLineCount(currentSize, maxWidth);
        playLeft = lineCount;
        AppLogger.debug("mPlayLineCount:", playLeft + "");
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setTextBaseSize(float textBaseSize) {
        this.textBaseSize = textBaseSize;
    }

    @Override
    public float getTextBaseSize() {
        return textBaseSize;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getDuration() {
        // Derived from lineCount rather than the stored duration: 10 rows give 1500 + 3300 = 4800
        // ms.
        return 1500 + lineCount * 330;
    }

    @Override
    public void setRepeatMode(boolean repeat) {
        this.repeatMode = repeat;
    }

    private void updateDuration() {
        setDuration(1500 + lineCount * 330);
    }


    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 3, 12.72 dp gives (int)(38.16 + 0.5) = 38 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    @Override
    public void stop() {
        // Sets playLeft and repeatCount to -1 so a step already running ends its pass without a
        // restart. It then removes queued work from both handlers, quits playThread and nulls the
        // handlers and runnables. The mainHandler null check makes a second call do nothing.
        if (mainHandler != null) {
            playLeft = -1;
            repeatCount = -1;
            if (restartRunnable != null) {
                threadHandler.removeCallbacksAndMessages(null);
                restartRunnable = null;
            }

            if (playRunnable != null) {
                mainHandler.removeCallbacks(playRunnable);
                playRunnable = null;
            }
            mainHandler.removeCallbacksAndMessages(null);
            playThread.quit();
            mainHandler = null;
            threadHandler = null;
        }
    }

    public int measureTextHeight(Context context, String text, int size, int width) {
        // Measures a throwaway TextView at size px, with the width at most width and the height
        // free. The result is the height of the wrapped text.
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                width, View.MeasureSpec.AT_MOST);
        int heightMea = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightMea);

        return textView.getMeasuredHeight();
    }


    /**
     * TOW_LINE is the two-line mode.
     */
    public enum LineMode {
        ONE_LINE,
        TOW_LINE,
        MORE_LINE
    }

}
