/*
 * Retry handler for the identity reload view. With a network connection it hides the view and
 * reloads the identity list. Without one it only shows the network toast and leaves the reload
 * view visible.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentityReloadClickListener implements View.OnClickListener {
    final AnonymityIdentityActivity activity;

    public IdentityReloadClickListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            AnonymityIdentityActivity.getReloadView(activity).setVisibility(View.GONE);
            AnonymityIdentityActivity.loadIdentityList(activity);
            return;
        }
        ToastUtils.showGrayToastRes(activity, R.string.current_network_enable);
    }
}
