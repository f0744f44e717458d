/*
 * Reports a cancelled avatar change to analytics when the avatar picker closes.
 */
package unnamed;

import android.content.DialogInterface;

class AvatarDialogDismissListener implements DialogInterface.OnDismissListener {

    final AnonymityRecommendFragment fragment;

    AvatarDialogDismissListener(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This fires on every dismissal, including the one RecommendDefaultAvatarClickListener
        // triggers after a choice.
        AnalyticsReporter.reportAvatarChange(ChatTypes.ImageSourceType.CANCEL);
    }
}
