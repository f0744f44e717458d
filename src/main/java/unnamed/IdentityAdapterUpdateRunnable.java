/*
 * Hands a parsed identity list to the identity screen's adapter as an array. IdentityListRunnable
 * posts it to the list view, so it runs later on that view's message queue.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

import java.util.List;

class IdentityAdapterUpdateRunnable implements Runnable {
    final IdentityListRunnable outer;
    final List identities;

    IdentityAdapterUpdateRunnable(IdentityListRunnable identityListRunnable, List list) {
        this.outer = identityListRunnable;
        this.identities = list;
    }

    @Override
    public void run() {
        AnonymityIdentityActivity.getAdapter(outer.outer.activity).setIdentities(identities.toArray());
    }
}
