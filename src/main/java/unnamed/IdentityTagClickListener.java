/*
 * On a tap on the identity tag, reports the tap and opens AnonymityIdentityActivity with request
 * code 2456. The request is started from the fragment's activity, so the result is delivered to
 * that activity's onActivityResult rather than to the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

class IdentityTagClickListener implements View.OnClickListener {
    final AnonymityRecommendFragment host;

    IdentityTagClickListener(AnonymityRecommendFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View v) {
        // 上报数据
        AnalyticsReporter.reportAnonymousChatPage("身份标签");
        // 跳转到标签页
        Intent intent = new Intent();
        intent.setClass(this.host.activity, AnonymityIdentityActivity.class);
        this.host.activity.startActivityForResult(intent, 2456);
    }
}
