/*
 * Handles the take-photo choice in the fragment's avatar dialog. It logs the image source, calls
 * the host's capture method, then dismisses the host's dialog.
 */
package unnamed;

import android.view.View;

class AnonymityRecommendTakePhotoClickListener implements View.OnClickListener {
    final AnonymityRecommendFragment host;

    AnonymityRecommendTakePhotoClickListener(AnonymityRecommendFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View v) {
        // The analytics event is sent first, so it is recorded even if the capture call fails.
        AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.TAKE_PHOTO);
        // 拍照获取
        this.host.openAvatarCapture();
        // 关闭弹窗
        this.host.avatarDialog.dismiss();
    }
}
