/*
 * UI-thread half of a failed identity pick: closes the loading dialog and shows the
 * current_network_enable string as a gray toast, leaving the input as it was.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

class IdentityResetErrorRunnable implements Runnable {
    final IdentityResetErrorListener outer;

    IdentityResetErrorRunnable(IdentityResetErrorListener identityResetErrorListener) {
        this.outer = identityResetErrorListener;
    }

    @Override
    public void run() {
        outer.activity.dismissLoadingDialog();
        ToastUtils.showGrayToast(outer.activity, outer.activity.getString(R.string.current_network_enable));
    }
}
