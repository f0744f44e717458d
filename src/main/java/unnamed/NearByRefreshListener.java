/*
 * Handles the list's pull gestures for NearByFragment. The fragment's flags guard each gesture, so
 * one that arrives while another is in progress is logged and dropped.
 */
package unnamed;

import com.selravik.wheetalk.app.nearby.activity.NearByActivity;
import com.selravik.wheetalk.widget.XListView;

class NearByRefreshListener implements XListView.IXListViewListener {

    final NearByFragment fragment;

    NearByRefreshListener(NearByFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets refresh mode so the next batch replaces the list, then reruns the location lookup that
     * sends the request.
     */
    @Override
    public void onRefresh() {
        if (fragment.isReloading) {
            AppLogger.error(NearByFragment.TAG, "mIsReloading return!!!");
            return;
        }
        fragment.setReloading(true);
        fragment.enableRefreshMode();
        NearByActivity act = (NearByActivity) fragment.getActivity();
        fragment.requestNearby(act.getSelectedType());
    }

    @Override
    public void onLoadMore() {
        if (fragment.isLoadingMore) {
            AppLogger.error(NearByFragment.TAG, "mIsLoadingMore return!!!");
            return;
        }
        fragment.setLoadingMore(true);
        fragment.isRefreshing = false;
        NearByActivity nearByActivity = (NearByActivity) fragment.getActivity();
        int type = nearByActivity.getSelectedType();
        fragment.loadMoreNearby(type);
    }
}
