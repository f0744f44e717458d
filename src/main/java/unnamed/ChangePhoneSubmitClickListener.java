/*
 * Starts the phone change when submit is tapped. The throttled base class calls onThrottledClick,
 * which hands the work to the activity's submitChange.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

/**
 * 提交修改手机号码
 */

public class ChangePhoneSubmitClickListener extends ThrottledClickListener {
    final ChangePhoneActivity activity;

    public ChangePhoneSubmitClickListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ChangePhoneActivity.submitChange(activity);
    }
}
