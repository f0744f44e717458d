package unnamed;

import android.view.View;

/**
 * Does nothing on click. Having a listener makes the avatar take the tap, so it does not close the
 * popup.
 */
class AvatarClickListener extends ThrottledClickListener {

    final ProfilePopupWindow popup;

    AvatarClickListener(ProfilePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onThrottledClick(View v) {

    }
}
