/*
 * Throttled click handler for the random-match button. It acts only while the fragment's
 * sessionDirty flag is true, and it sets that flag to false when a match starts, so later taps are
 * ignored until the flag is set true again. When there is no network or the list is full, the flag
 * stays true and a toast explains why.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;

class RandomMatchClickListener extends ThrottledClickListener {
    final AnonymityRecommendFragment host;

    RandomMatchClickListener(AnonymityRecommendFragment fragment) {
        super();
        this.host = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        if (this.host.sessionDirty) {
            // 上报数据
            AnalyticsReporter.reportAnonymousChatPage("随机匹配");
            // 判断是否超过最大个数
            int maxSize = IMSessionManager.instance().getAnonymityRecommendAndHailedList().size();
            final int MAX_SIZE = 50;
            if (maxSize < MAX_SIZE) {
                if (NetworkUtil.isNetworkAvailable(this.host.activity)) {
                    this.host.sessionDirty = false;
                    this.host.activity.startMatch(true);
                    // 列表重新排序
                    EntityListSorter.sortSessions(this.host.sessionList);
                } else {
                    this.host.sessionDirty = true;
                    ToastUtils.showGrayToastRes(this.host.activity, R.string.current_network_enable);
                }
            } else {
                this.host.sessionDirty = true;
                ToastUtils.showGrayToastRes(this.host.activity, R.string.anonymity_recommend_list_max_tip);
            }
        }
    }
}
