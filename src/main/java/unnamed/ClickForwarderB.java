package unnamed;

import android.view.View;

/**
 * Sends a throttled click to the owner's second-option callback, and drops it if no listener is
 * set.
 */
class ClickForwarderB extends ThrottledClickListener {
    final ProfilePopupWindow owner;

    ClickForwarderB(ProfilePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View view) {
        if (owner.listener != null) owner.listener.onBlacklist();
    }
}
