/*
 * Restarts a media download when the buffering indicator is tapped. The handler reacts only to the
 * view with the buffering_indicator_ly id, and only while the activity has no loading animation or
 * its animation has stopped, so taps during a running animation do nothing.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.base.activity.MediaPlayerActivity;

public class BufferingIndicatorClickListener implements View.OnClickListener {

    public BufferingIndicatorClickListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }

    final MediaPlayerActivity activity;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buffering_indicator_ly:
                if (MediaPlayerActivity.getLoadingAnim(activity) == null || !MediaPlayerActivity.getLoadingAnim(activity).isRunning()) {
                    MediaPlayerActivity.invokeShowLoading(activity);
                    MediaPlayerActivity.invokeDownload(activity);
                    break;
                }
        }
    }
}
