package unnamed;

import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;

public class ContactsLoadTask implements Runnable {
    final ChooseContactsActivity host;

    public ContactsLoadTask(ChooseContactsActivity activity) {
        this.host = activity;
    }

    @Override
    public void run() {
        ChooseContactsActivity.refreshSelectedViews(this.host);
    }
}
