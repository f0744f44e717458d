/*
 * Tells the user the whole nearby list is loaded when scrolling stops on the last item while
 * load-more is off.
 */
package unnamed;

import android.widget.AbsListView;

import com.selravik.wheetalk.R;

class NearByScrollListener implements AbsListView.OnScrollListener {

    final NearByFragment fragment;

    NearByScrollListener(NearByFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only on idle, so the toast comes once per settled scroll. getCount includes
        // headers and footers, so this is the list's last row.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && !fragment.listView.getEnablePullLoad()) {
                ToastUtils.showGrayToastRes(fragment.getActivity(),
                        R.string.nearby_already_all);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
