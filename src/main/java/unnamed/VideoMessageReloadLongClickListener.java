/*
 * Long press on the reload placeholder opens the menu with delete, anchored to that placeholder,
 * and consumes the event.
 */
package unnamed;

import android.view.View;

class VideoMessageReloadLongClickListener implements View.OnLongClickListener {

    final VideoMessageView videoView;

    VideoMessageReloadLongClickListener(VideoMessageView videoMessageView) {
        this.videoView = videoMessageView;
    }

    @Override
    public boolean onLongClick(View v) {
        videoView.showMenuWithDelete(videoView.reloadLayout, videoView.position, videoView.message);
        return true;
    }
}
