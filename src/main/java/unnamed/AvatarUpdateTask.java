/*
 * Main-thread task posted by the fragment's onEvent(AvatarEvent) handler; it records the new
 * avatar URL on the fragment's settings object and loads it into the header avatar.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

class AvatarUpdateTask implements Runnable {

    final AnonymityRecommendFragment fragment;
    final String avatarUrl;

    AvatarUpdateTask(AnonymityRecommendFragment fragment, String avatarUrl) {

        this.fragment = fragment;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void run() {
        // settingEntity is only set once loadSessions has run; before that, only the image is
        // updated.
        if (fragment.settingEntity != null) {
            fragment.settingEntity.setAvatar(avatarUrl);
        }
        ImageLoader.getInstance().displayImage(avatarUrl, fragment.avatarImageView);
    }
}
