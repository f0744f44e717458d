/*
 * Retry button of the empty view. With no network it only shows a toast; otherwise it shows the
 * loading dialog and restarts the location-driven nearby request with the activity's selected
 * type.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

class RefreshClickListener implements View.OnClickListener {

    final NearByFragment fragment;

    RefreshClickListener(NearByFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(fragment.context)) {
            ToastUtils.showGrayToastRes(fragment.context,
                    R.string.current_network_enable);
            return;
        }
        fragment.showDialog(fragment.context, R.string.is_loading);
        NearByActivity act = (NearByActivity) fragment.getActivity();
        fragment.requestNearby(act.getSelectedType());
    }
}
