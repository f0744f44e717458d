/*
 * Lays out a recording indicator as two equal-width visualizers, 100 dp tall, on either side of a
 * 100 dp DonutProgress. The caller feeds sound levels through updateVisualizers and recording
 * progress through setProcessMax and setProcess.
 */
package com.selravik.wheetalk.media.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import unnamed.ThemeColor;

/**
 * 封装的语音録制view
 * -||-|-|-o-|-|-||-
 */
public class AudioRecordView extends LinearLayout {
    private AudioVisualizerView leftVisualizer;
    private AudioVisualizerView rightVisualizer;
    private DonutProgress progressView;

    public AudioRecordView(Context context) {
        super(context);
        initView();
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // left
        leftVisualizer = new AudioVisualizerView(context, true);
        leftVisualizer.setColorPool(ThemeColor.getColorPool());
        // Width 0 with weight 1 on both sides splits the space left by the fixed 100 dp center
        // evenly, so the two visualizers stay the same size.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, (int) (100 * density));
        leftParams.weight = 1;
        leftParams.setMargins((int) (10 * density), 0, (int) (10 * density), 0);
        addView(leftVisualizer, leftParams);
        // progress
        progressView = new DonutProgress(context);
        // Starting progress shown until the caller sets its own value.
        progressView.setProgress(60);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (100 * density), (int) (100 * density));
        iconParams.weight = 0;
        addView(progressView, iconParams);
        // right
        rightVisualizer = new AudioVisualizerView(context, true);
        rightVisualizer.setColorPool(ThemeColor.getColorPool());
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, (int) (100 * density));
        rightParams.weight = 1;
        rightParams.setMargins((int) (10 * density), 0, (int) (10 * density), 0);
        addView(rightVisualizer, rightParams);
    }

    // 更新visualizer
    public void updateVisualizers(int dbCount) {
        // Both visualizers are started on every update, so callers need no separate start call.
        // Both get the same level, which keeps the two sides mirrored.
        leftVisualizer.start();
        rightVisualizer.start();
        leftVisualizer.updateAmplitude(dbCount);
        rightVisualizer.updateAmplitude(dbCount);
    }

    // 设置进度条最大值
    public void setProcessMax(int maxProgress) {
        // The value passed to setProcess is drawn as a share of this maximum.
        progressView.setMax(maxProgress);
    }

    // 设置进度条
    public void setProcess(int progress) {
        progressView.setProgress(progress);
    }
}
