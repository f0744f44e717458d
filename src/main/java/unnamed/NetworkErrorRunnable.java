/*
 * Runs on the main thread after the location is cleared and closes the loading dialog. With cached
 * entries on screen it shows a network-instability toast; otherwise it switches a live activity to
 * the wheel fragment.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

class NetworkErrorRunnable implements Runnable {

    final NearByLocationCallback callback;

    NetworkErrorRunnable(NearByLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.host.dismissDialog();
        if (callback.host.cachedEntities != null && callback.host.cachedEntities.size() != 0) {
            ToastUtils.showGrayToastRes(callback.host.context, R.string.network_is_instability);
        } else {
            NearByActivity nearByActivity = (NearByActivity) callback.host.getActivity();
            if (nearByActivity != null && !nearByActivity.isFinishing()) {
                nearByActivity.showWheelFragment();
            }
        }
    }
}
