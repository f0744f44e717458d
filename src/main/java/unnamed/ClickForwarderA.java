package unnamed;

import android.view.View;

/**
 * Sends a throttled click to the owner's first-option callback, and drops it if no listener is
 * set.
 */
class ClickForwarderA extends ThrottledClickListener {
    final ProfilePopupWindow owner;

    ClickForwarderA(ProfilePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View view) {
        if (owner.listener != null) owner.listener.onAddFriend();
    }
}
