package unnamed;

import android.view.View;

/**
 * Does nothing on click. Having a listener makes the avatar take the tap, so it does not close the
 * popup.
 */
class ProfilePopupAvatarClickListener extends ThrottledClickListener {

    final ProfilePopupWindow popup;

    ProfilePopupAvatarClickListener(ProfilePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onThrottledClick(View v) {

    }
}
