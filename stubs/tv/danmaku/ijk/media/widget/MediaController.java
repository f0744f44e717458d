package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for ijkplayer's MediaController widget (not served): a controller overlay that the
 * video view enables once prepared and tells when playback completes. It shows no controls.
 */
public class MediaController extends FrameLayout {

    public MediaController(Context context) {
        super(context);
    }

    /**
     * Playback reached the end: the overlay hides.
     */
    public void onPlaybackComplete() {
        setVisibility(GONE);
    }
}
