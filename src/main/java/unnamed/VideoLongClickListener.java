package unnamed;

import android.view.View;

/**
 * Long press on the play icon or the video area opens the message menu and consumes the event,
 * so no click follows.
 */
class VideoLongClickListener implements View.OnLongClickListener {
    final VideoMessageView videoView;

    VideoLongClickListener(VideoMessageView videoMessageView) {
        this.videoView = videoMessageView;
    }

    @Override
    public boolean onLongClick(View v) {
        videoView.showMenu(v, videoView.position, videoView.message);
        return true;
    }
}
