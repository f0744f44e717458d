/*
 * Long press on the destroyed-message tip opens the menu with delete, anchored to that tip, and
 * consumes the event.
 */
package unnamed;

import android.view.View;

class DestroyedTipLongClickListener implements View.OnLongClickListener {

    final VideoMessageView videoView;

    DestroyedTipLongClickListener(VideoMessageView videoMessageView) {
        this.videoView = videoMessageView;
    }

    @Override
    public boolean onLongClick(View v) {
        videoView.showMenuWithDelete(videoView.destroyedTipView, videoView.position, videoView.message);
        return true;
    }
}
