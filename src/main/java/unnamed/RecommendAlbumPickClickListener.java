/*
 * Handles the album choice in the fragment's avatar dialog. It logs the image source, opens the
 * host's album, then dismisses the host's dialog.
 */
package unnamed;

import android.view.View;

class RecommendAlbumPickClickListener implements View.OnClickListener {
    final AnonymityRecommendFragment host;

    RecommendAlbumPickClickListener(AnonymityRecommendFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View v) {
        // The event is tagged ALBUM, where the take-photo handler uses TAKE_PHOTO.
        AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.ALBUM);
        // 从相册获取
        this.host.openAlbum();
        // 关闭弹窗
        this.host.avatarDialog.dismiss();
    }
}
