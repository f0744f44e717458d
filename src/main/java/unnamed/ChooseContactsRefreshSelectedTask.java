/*
 * When run, has the held ChooseContactsActivity refresh its selected-contact views through the
 * activity's static refreshSelectedViews helper.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class ChooseContactsRefreshSelectedTask implements Runnable {
    final ChooseContactsActivity host;

    public ChooseContactsRefreshSelectedTask(ChooseContactsActivity activity) {
        this.host = activity;
    }

    @Override
    public void run() {
        ChooseContactsActivity.refreshSelectedViews(this.host);
    }
}
