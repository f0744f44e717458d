/*
 * Use-default button of the avatar picker: it logs the DEFAULT choice, starts the default-avatar
 * request, then closes the dialog.
 */
package unnamed;

import android.view.View;

class RecommendDefaultAvatarClickListener implements View.OnClickListener {

    final AnonymityRecommendFragment fragment;

    RecommendDefaultAvatarClickListener(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.DEFAULT);
        fragment.uploadDefaultAvatar();
        fragment.avatarDialog.dismiss();
    }
}
