package unnamed;

import android.view.View;

/**
 * Long press on the play icon opens the message menu. Returning true consumes the press, so no
 * click follows.
 */
class ContentLongClickListener2 implements View.OnLongClickListener {
    final VideoMessageView videoView;

    ContentLongClickListener2(VideoMessageView videoMessageView) {
        this.videoView = videoMessageView;
    }

    @Override
    public boolean onLongClick(View v) {
        videoView.showMenu(v, videoView.position, videoView.message);
        return true;
    }
}
