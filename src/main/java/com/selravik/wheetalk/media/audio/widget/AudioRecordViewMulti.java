/*
 * Lays out a recording indicator as a mirrored pair of visualizers around a 100 dp center square.
 * The square is a RelativeLayout holding a DonutProgress and a play icon, both centered and
 * stacked. Unlike AudioRecordView, the visualizers are started, stopped, fed and reset through
 * separate calls. The play icon starts hidden. refreshPlayIcon and setPlaying pass work to
 * ShowRecordRunnable and PlayStateRunnable, which are posted to the view. The static getters
 * expose the private progress view, icon and preview listener to outside code.
 */
package com.selravik.wheetalk.media.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;

import unnamed.ThemeColor;
import unnamed.PlayToggleClickListener;
import unnamed.ShowRecordRunnable;
import unnamed.PlayStateRunnable;

/**
 * 封装的语音録制view
 */
public class AudioRecordViewMulti extends LinearLayout {
    private AudioVisualizerView leftVisualizer;
    private AudioVisualizerView rightVisualizer;
    private ImageView playIcon;
    private DonutProgress progressView;
    /**
     * Host callbacks for preview start and stop. The field is null until setOnAudioPreviewListener
     * is called.
     */
    private AudioPreviewListener previewListener;

    public interface AudioPreviewListener {
        void onPreviewStart();
        void onPreviewStop();
    }

    public AudioRecordViewMulti(Context context) {
        super(context);
        initView();
    }

    public AudioRecordViewMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioRecordViewMulti(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Context context = getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // left
        leftVisualizer = new AudioVisualizerView(context, true);
        leftVisualizer.setColorPool(ThemeColor.getColorPool());
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, (int) (100 * density));
        leftParams.weight = 1;
        leftParams.setMargins((int) (10 * density), 0, (int) (10 * density), 0);
        addView(leftVisualizer, leftParams);
        // center
        RelativeLayout center = new RelativeLayout(context);
        // The background sits behind both the donut and the play icon, since both are children of
        // this square.
        center.setBackgroundResource(R.drawable.audio_record_time_bg);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (int) (100 * density),
                (int) (100 * density)
        );
        iconParams.weight = 0;
        addView(center, iconParams);
        // progress
        progressView = new DonutProgress(context);
        progressView.setProgress(60);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                (int) (100 * density),
                (int) (100 * density)
        );
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        center.addView(progressView, progressParams);
        // play button
        playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.audio_play_multi);
        // Tag true goes with the play image, as in AudioPlayView.
        playIcon.setTag(true);
        // INVISIBLE keeps the icon laid out at the center while hidden, so showing it later does
        // not move the donut.
        playIcon.setVisibility(View.INVISIBLE);
        // Converts 14 dp to pixels; at density 3 this adds 42 px on each side, which widens the
        // clickable area around the icon.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, metrics);
        playIcon.setPadding(padding, padding, padding, padding);
        playIcon.setOnClickListener(new PlayToggleClickListener(this));
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        center.addView(playIcon, playParams);
        // right
        rightVisualizer = new AudioVisualizerView(context, true);
        rightVisualizer.setColorPool(ThemeColor.getColorPool());
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, (int) (100 * density));
        rightParams.weight = 1;
        rightParams.setMargins((int) (10 *density), 0, (int) (10 * density), 0);
        addView(rightVisualizer, rightParams);
    }

    // 更新visualizer
    public void startVisualizers() {
        leftVisualizer.start();
        rightVisualizer.start();
    }

    public void stopVisualizers() {
        leftVisualizer.stop();
        rightVisualizer.stop();
    }

    /**
     * Both sides get the same level, so they stay mirrored.
     */
    public void updateVisualizers(int dbCount) {
        leftVisualizer.updateAmplitude(dbCount);
        rightVisualizer.updateAmplitude(dbCount);
    }

    /**
     * Clears both visualizers without starting or stopping them.
     */
    public void resetVisualizers() {
        leftVisualizer.reset();
        rightVisualizer.reset();
    }

    // 设置进度条最大值
    public void setProcessMax(int maxProgress) {
        progressView.setMax(maxProgress);
    }

    // 设置进度条
    public void setProcess(int progress) {
        progressView.setProgress(progress);
    }

    public void refreshPlayIcon() {
        // post queues the runnable on the view's UI-thread queue, so this can be called from a
        // worker thread. The change happens after the method returns, not during it.
        post(new ShowRecordRunnable(this));
    }

    public void setPlaying(final boolean playing) {
        // Also posted, so the playing flag is applied later on the UI thread. final lets the value
        // be captured for that later run.
        post(new PlayStateRunnable(this, playing));
    }

    public void setOnAudioPreviewListener(AudioPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public static DonutProgress getProgressView(AudioRecordViewMulti view) {
        return view.progressView;
    }

    public static ImageView getPlayIcon(AudioRecordViewMulti view) {
        return view.playIcon;
    }

    public static AudioPreviewListener getPreviewListener(AudioRecordViewMulti view) {
        return view.previewListener;
    }
}
