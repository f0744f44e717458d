/*
 * Builds, in code, a horizontal voice-message row: a play icon, a 45 dp visualizer, duration text
 * and an unread dot. updateState maps a PlayState onto the icon and the dot. Clicks and long
 * clicks anywhere on the row go to PlayViewClickListener and PlayViewLongClickListener, and the
 * static getActionListener lets outside code reach the host's PlayActionListener. playIcon's tag
 * is true while it shows the play image and false while it shows stop.
 */
package com.selravik.wheetalk.media.audio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;

import unnamed.AppLogger;
import unnamed.ThemeColor;
import unnamed.PlayViewClickListener;
import unnamed.PlayViewLongClickListener;

/**
 * 封装的播放语音的view
 * 包含了音频的频谱图,时间文字以及未读标记图片
 */
public class AudioPlayView extends LinearLayout {
    private final static String TAG = AudioPlayView.class.getSimpleName();

    private ImageView playIcon;
    private AudioVisualizerView visualizer;
    private TextView timeText;
    private ImageView unreadDot;

    /**
     * Host callbacks. The field is null until setActionListener is called.
     */
    private PlayActionListener actionListener;

    public interface PlayActionListener {
        void onPlayClick(View view);

        void onPlayLongClick(View view);

        void onUnreadClick(View view);
    }

    public static enum PlayState {
        IDLE_UNREAD, PLAYING, IDLE_READ
    }

    public AudioPlayView(Context context) {
        super(context);
        initView();
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(0xFFFFFFFF);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 播放按钮
        playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.audio_play);
        playIcon.setTag(true);
        LinearLayout.LayoutParams playIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        playIconParams.weight = 0;
        addView(playIcon, playIconParams);
        // visualizer
        visualizer = new AudioVisualizerView(context, true);
        visualizer.setColorPool(ThemeColor.getColorPool());
        // Width 0 with weight 1 gives the visualizer all the width left after the fixed-size
        // siblings. dp values are multiplied by density and truncated: 45 dp at density 2.75 gives
        // 123.75, so 123 px.
        LinearLayout.LayoutParams visualizerParams = new LinearLayout.LayoutParams(0, (int) (45 * density));
        visualizerParams.weight = 1;
        visualizerParams.setMargins((int) (10 * density), 0, (int) (10 * density), 0);
        addView(visualizer, visualizerParams);
        // time
        timeText = new TextView(context);
        timeText.setTextSize(20);
        // Starting value until the caller sets the real length; 60000 ms shows 60''.
        setTime(1000 * 60);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeParams.weight = 0;
        addView(timeText, timeParams);
        // unread
        unreadDot = new ImageView(context);
        unreadDot.setImageResource(R.drawable.audio_unread);
        LinearLayout.LayoutParams unreadParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        unreadParams.weight = 0;
        unreadParams.setMargins((int) (5 * density), 0, 0, 0);
        addView(unreadDot, unreadParams);
        setOnClickListener(new PlayViewClickListener(this));
        setOnLongClickListener(new PlayViewLongClickListener(this));
    }

    @SuppressLint("SetTextI18n")
    public void setTime(int time) {
        float roundTime = (float) time / 1000;
        int second = Math.round(roundTime);
        String text = second + "''";
        timeText.setText(text);
    }

    // 设置是否显示未读红点
    public void setUnread(boolean isUnread) {
        // INVISIBLE rather than GONE keeps the dot's space, so the row does not shift when a
        // message becomes read.
        unreadDot.setVisibility(isUnread ? VISIBLE : INVISIBLE);
    }

    public void startVisualizer() {
        visualizer.start();
    }

    public void disableVisualizer() {
        AppLogger.error(TAG, "disableVisualizer");
        visualizer.stop();
    }

    // 跟新visualizer频率
    public void setVisualizerLevel(int level) {
        visualizer.updateAmplitude(level);
    }

    // 重置状态
    public void resetState() {
        // Returns the row to the played, idle look: visualizer cleared, play icon shown, dot
        // hidden.
        visualizer.reset();
        playIcon.setTag(true);
        updateState(PlayState.IDLE_READ);
    }

    // 根据播放状态更新图标和未读标记
    public void updateState(PlayState playState) {
        AppLogger.debug(TAG, "updateState: " + playState);
        if (playState == PlayState.IDLE_UNREAD) {
            playIcon.setImageResource(R.drawable.audio_play);
            playIcon.setTag(true);
            setUnread(true);
        } else if (playState == PlayState.PLAYING) {
            playIcon.setImageResource(R.drawable.audio_stop);
            playIcon.setTag(false);
            setUnread(false);
        } else if (playState == PlayState.IDLE_READ) {
            playIcon.setImageResource(R.drawable.audio_play);
            playIcon.setTag(true);
            setUnread(false);
        }
    }

    public static PlayActionListener getActionListener(AudioPlayView view) {
        return view.actionListener;
    }

    public void setActionListener(PlayActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
