/*
 * Closes the add-friend dialog from its back area; the dismiss listener then reports a skip unless
 * an invite was already sent.
 */
package unnamed;

import android.view.View;

class CpAddFriendCloseClickListener extends ThrottledClickListener {
    final CpAddFriendDialog dialog;

    CpAddFriendCloseClickListener(CpAddFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View view) {
        dialog.dismiss();
    }
}
