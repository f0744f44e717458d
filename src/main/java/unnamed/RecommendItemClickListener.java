/*
 * Opens the anonymous chat for a tapped row, ignoring taps that come within 500 ms of the previous
 * one.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.SessionEntity;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final AnonymityRecommendFragment host;

    RecommendItemClickListener(AnonymityRecommendFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 防止快速点击
        boolean fastClick = CommonUtils.isRapidClick(500L);
        if (!fastClick) {
            int headerViewsCount = this.host.listView.getHeaderViewsCount();
            // The position includes header rows, so the header count is subtracted to get the
            // sessionList index. With one header, position 3 maps to index 2, and a header tap
            // gives a negative index and is ignored.
            if (position - headerViewsCount >= 0) {
                // 上报数据
                AnalyticsReporter.reportAnonymousChatPage("推荐的人");
                SessionEntity sessionEntity = this.host.sessionList.get(position - headerViewsCount);
                this.host.openAnonymousChat(sessionEntity);
            }
        }
    }
}
