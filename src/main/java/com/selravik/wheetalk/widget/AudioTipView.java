package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;

import unnamed.AudioPlayManager;
import unnamed.AudioTipToggleListener;

/**
 * Bar shown over the chat list while a voice message plays: it says whether the sound comes from
 * the loudspeaker or the earpiece and switches between them.
 */
public class AudioTipView extends RelativeLayout {

    public interface AudioTipCallbacks {
        void onSwitchToEarpiece();

        void onSwitchToSpeaker();
    }

    private TextView contentView;
    private TextView switchButton;
    private AudioTipCallbacks toggleListener;

    public AudioTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.popupwindow_audio_tip, this);
        contentView = (TextView) findViewById(R.id.audio_tip_content);
        switchButton = (TextView) findViewById(R.id.audio_tip_button_tv);
        // The button's tag is true while the earpiece plays.
        boolean earpiece = !isInEditMode() && !AudioPlayManager.getInstance().isSpeakerMode(context);
        switchButton.setTag(earpiece);
        if (earpiece) {
            switchOn(this);
        } else {
            switchOff(this);
        }
        switchButton.setOnClickListener(new AudioTipToggleListener(this));
    }

    public void setOnSwitchAudioModeListener(AudioTipCallbacks listener) {
        this.toggleListener = listener;
    }

    public static AudioTipCallbacks getToggleListener(AudioTipView view) {
        return view.toggleListener;
    }

    /**
     * Shows the earpiece state.
     */
    public static void switchOn(AudioTipView view) {
        view.contentView.setText(R.string.play_vie_earpiece);
        view.switchButton.setText(R.string.play_vie_speaker);
    }

    /**
     * Shows the loudspeaker state.
     */
    public static void switchOff(AudioTipView view) {
        view.contentView.setText(R.string.play_vie_speaker);
        view.switchButton.setText(R.string.play_vie_earpiece);
    }
}
