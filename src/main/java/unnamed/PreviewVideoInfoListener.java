/*
 * Watches player info events. When video rendering starts, it logs the video size and passes the
 * width and height to the activity's resize animation.
 */
package unnamed;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PreviewVideoInfoListener implements IMediaPlayer.OnInfoListener{

   final PreviewPictureActivity activity;
    public PreviewVideoInfoListener(PreviewPictureActivity previewPictureActivity) {
        this.activity=previewPictureActivity;
    }
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                AppLogger.debug("PreviewPictureActivity","width:" + PreviewPictureActivity.getVideoView(this.activity).getVideoWidth() + "  height :" + PreviewPictureActivity.getVideoView(this.activity).getVideoHeight());
                PreviewPictureActivity.triggerAnimatorResize(this.activity,PreviewPictureActivity.getVideoView(this.activity).getVideoWidth(), PreviewPictureActivity.getVideoView(this.activity).getVideoHeight());
                break;
        }
        return false;
    }
}
