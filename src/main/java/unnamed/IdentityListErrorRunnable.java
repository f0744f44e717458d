/*
 * UI-thread half of the identity list failure. It closes the loading dialog and shows the reload
 * view, whose IdentityReloadClickListener retries the load.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

class IdentityListErrorRunnable implements Runnable {
    final IdentityListErrorListener outer;

    IdentityListErrorRunnable(IdentityListErrorListener identityListErrorListener) {
        this.outer = identityListErrorListener;
    }

    @Override
    public void run() {
        outer.activity.dismissLoadingDialog();
        AnonymityIdentityActivity.showReloadView(outer.activity);
    }
}
