/*
 * Throttled click handler that calls onReport on the owning profile popup's listener, and does
 * nothing when none is set.
 */
package unnamed;

import android.view.View;

class ProfilePopupSendRemoveClickListener extends ThrottledClickListener {
    final ProfilePopupWindow owner;

    ProfilePopupSendRemoveClickListener(ProfilePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View view) {
        if (owner.listener != null) owner.listener.onReport();
    }
}
