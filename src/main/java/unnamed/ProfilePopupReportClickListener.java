/*
 * Throttled click handler that calls onBlacklist on the owning profile popup's listener, doing
 * nothing without one.
 */
package unnamed;

import android.view.View;

class ProfilePopupReportClickListener extends ThrottledClickListener {
    final ProfilePopupWindow owner;

    ProfilePopupReportClickListener(ProfilePopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onThrottledClick(View view) {
        if (owner.listener != null) owner.listener.onBlacklist();
    }
}
