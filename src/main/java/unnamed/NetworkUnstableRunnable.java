/*
 * Posts a sticky ChatEvent on the default EventBus, so subscribers that register later still
 * receive it, then shows the network-instability toast for the activity.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;
import de.greenrobot.event.EventBus;

public class NetworkUnstableRunnable implements Runnable {
    final AnonymityActivity activity;

    public NetworkUnstableRunnable(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventBus.getDefault().postSticky(new ChatEvent());
        ToastUtils.showGrayToastRes(activity, R.string.network_is_instability);
    }
}
