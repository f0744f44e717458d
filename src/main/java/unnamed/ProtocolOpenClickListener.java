/*
 * Throttled click listener on the register screen that opens ProtocolActivity. When NetworkUtil
 * reports no available network, it shows a red toast with current_network_enable instead and
 * starts nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.ProtocolActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class ProtocolOpenClickListener extends ThrottledClickListener {
    final RegisterActivity activity;

    public ProtocolOpenClickListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(RegisterActivity.getContext(activity))) {
            ToastUtils.showRedToastRes(RegisterActivity.getContext(activity), R.string.current_network_enable);
        } else {
            Intent intent = new Intent(RegisterActivity.getContext(activity), ProtocolActivity.class);
            activity.startActivity(intent);
        }
    }
}
