package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;

import unnamed.AccountManager;
import unnamed.HighChatPreferences;

/**
 * The photo / video switch under the chat camera's shutter. The picked type (1 photo, 0 video) is
 * stored for the user and reported to the listener.
 */
public class SwitchCameraTypeView extends LinearLayout implements View.OnClickListener {
    private final TextView photoView;
    private final TextView videoView;
    private ChangeCameraTypeListener listener;
    private int type = 1;

    public SwitchCameraTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.switch_camera_type_layout, this);
        photoView = (TextView) findViewById(R.id.chat_type_photo_tv);
        videoView = (TextView) findViewById(R.id.chat_type_video_tv);
        photoView.setOnClickListener(this);
        videoView.setOnClickListener(this);
    }

    public void setChangeCameraTypeListener(ChangeCameraTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the stored type without reporting it.
     */
    public void setInitType(int type) {
        this.type = type;
        photoView.setSelected(type == 1);
        videoView.setSelected(type == 0);
    }

    /**
     * Picks photo (true) or video (false), as a fling on the preview does.
     */
    public void setFrontCamera(boolean photo) {
        selectType(photo ? 1 : 0);
    }

    @Override
    public void onClick(View v) {
        selectType(v == photoView ? 1 : 0);
    }

    private void selectType(int newType) {
        if (!isEnabled() || newType == type) {
            return;
        }
        setInitType(newType);
        HighChatPreferences.setCameraType(AccountManager.getInstance().getUsername(), newType);
        if (listener != null) {
            listener.onModeChanged(newType);
        }
    }

    public interface ChangeCameraTypeListener {
        void onModeChanged(int cameraType);
    }
}
