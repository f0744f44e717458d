/*
 * Handles taps on the avatar in the anonymous recommendation fragment: it reports the tap to
 * analytics and then asks the fragment to show its avatar selection dialog.
 */
package unnamed;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final AnonymityRecommendFragment host;

    AvatarClickListener(AnonymityRecommendFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View v) {
        // 上报数据
        AnalyticsReporter.reportAnonymousChatPage("头像");
        // 头像选择弹窗
        this.host.showAvatarDialog();
    }
}
