/*
 * Toggles muting of the preview's sound in PreviewPictureActivity and saves the chosen mode in
 * preferences.
 */
package unnamed;

import android.media.AudioManager;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class PlaySoundClickListener implements View.OnClickListener{
   final PreviewPictureActivity activity;

    public PlaySoundClickListener(PreviewPictureActivity previewPictureActivity) {
        this.activity=previewPictureActivity;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_sound_rl:
                PreviewPictureActivity.setVolumeIgnored(this.activity, true);
                PreviewPictureActivity.getSoundButton(this.activity).setSelected(!PreviewPictureActivity.getSoundButton(this.activity).isSelected());
                AppLogger.debug("PreviewPictureActivity","ispress :" + PreviewPictureActivity.getSoundButton(this.activity).isSelected());
                if (PreviewPictureActivity.getSoundButton(this.activity).isSelected()) {
                    PreviewPictureActivity.getAudioManager(this.activity).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    HighChatPreferences.setPlaySoundMode(1);
                } else {
                    PreviewPictureActivity.getAudioManager(this.activity).setStreamVolume(AudioManager.STREAM_MUSIC, PreviewPictureActivity.getVolume(this.activity), 0);
                    HighChatPreferences.setPlaySoundMode(0);
                }
                break;
        }
    }
}
