/*
 * UI-thread half of a failed custom identity save: closes the loading dialog and shows the
 * current_network_enable string as a gray toast.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

class IdentityTagErrorRunnable implements Runnable {
    final IdentityTagErrorListener outer;

    IdentityTagErrorRunnable(IdentityTagErrorListener identityTagErrorListener) {
        this.outer = identityTagErrorListener;
    }

    @Override
    public void run() {
        outer.activity.dismissLoadingDialog();
        ToastUtils.showGrayToast(outer.activity, outer.activity.getString(R.string.current_network_enable));
    }
}
