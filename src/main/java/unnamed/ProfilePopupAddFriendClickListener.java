/*
 * Throttled click handler that calls onSendRemove on the owning profile popup's listener, and does
 * nothing when none is set.
 */
package unnamed;

import android.view.View;

class ProfilePopupAddFriendClickListener extends ThrottledClickListener {
    final ProfilePopupWindow owner;

    ProfilePopupAddFriendClickListener(ProfilePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View view) {
        if (owner.listener != null) owner.listener.onSendRemove();
    }
}
