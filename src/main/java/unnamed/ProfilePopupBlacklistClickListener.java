/*
 * Throttled click handler that calls onAddFriend on the owning profile popup's listener, and does
 * nothing when none is set.
 */
package unnamed;

import android.view.View;

class ProfilePopupBlacklistClickListener extends ThrottledClickListener {
    final ProfilePopupWindow owner;

    ProfilePopupBlacklistClickListener(ProfilePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View view) {
        if (owner.listener != null) owner.listener.onAddFriend();
    }
}
