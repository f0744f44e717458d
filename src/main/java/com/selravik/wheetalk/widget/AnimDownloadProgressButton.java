package com.selravik.wheetalk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.ProgressAnimListener;

/**
 * The download button of a sticker group: a rounded button that fills from the left with the
 * download progress (state 1) and shows its text on top. State 0 is a plain button.
 */
public class AnimDownloadProgressButton extends TextView {

    private static final int NORMAL_COLOR = 0xff3bb4f2;
    private static final int DOWNLOADED_COLOR = 0xffbbbbbb;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ValueAnimator progressAnimation = ValueAnimator.ofFloat(0, 1).setDuration(300);
    private int state;
    private float progress;
    private float fromProgress;
    private float toProgress;
    private int maxProgress = 100;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        progressPaint.setColor(NORMAL_COLOR);
        progressAnimation.addUpdateListener(new ProgressAnimListener(this));
        resetStyle();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /**
     * Shows text and moves the fill to progress (of maxProgress).
     */
    public void setProgressText(String text, float progress) {
        setText(text);
        fromProgress = this.progress;
        toProgress = progress;
        progressAnimation.start();
    }

    public float getFromProgress() {
        return fromProgress;
    }

    public float getToProgress() {
        return toProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void reset() {
        state = 0;
        progress = 0;
        invalidate();
    }

    public void setDownloadedColor() {
        backgroundPaint.setColor(DOWNLOADED_COLOR);
        invalidate();
    }

    public void resetStyle() {
        backgroundPaint.setColor(NORMAL_COLOR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        if (state == 1) {
            backgroundPaint.setAlpha(80);
            canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
            backgroundPaint.setAlpha(255);
            rect.right = getWidth() * Math.min(progress / Math.max(maxProgress, 1), 1f);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        } else {
            canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        }
        super.onDraw(canvas);
    }
}
