package unnamed;

import android.view.View;

class DefaultAvatarClickListener2 implements View.OnClickListener {

    final AnonymityRecommendFragment fragment;

    DefaultAvatarClickListener2(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.DEFAULT);
        fragment.uploadDefaultAvatar();
        // The upload starts before the dialog closes. Closing also fires the CANCEL report in
        // AvatarDialogDismissListener.
        fragment.avatarDialog.dismiss();
    }
}
