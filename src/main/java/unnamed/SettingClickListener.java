/*
 * On a tap on the settings entry, reports the tap and opens AnonymitySettingActivity with request
 * code 2457. The request is started from the fragment's activity, so the result is delivered to
 * that activity, not to the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

class SettingClickListener implements View.OnClickListener {
    final AnonymityRecommendFragment host;

    SettingClickListener(AnonymityRecommendFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View v) {
        // 上报数据
        AnalyticsReporter.reportAnonymousChatPage("设置");
        // 跳转到设置页
        Intent intent = new Intent();
        intent.setClass(this.host.activity, AnonymitySettingActivity.class);
        this.host.activity.startActivityForResult(intent, 2457);
    }
}
