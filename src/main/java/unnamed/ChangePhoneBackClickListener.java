/*
 * Closes the change-phone screen when its back control is tapped, by calling finish on the
 * activity given at construction.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

/**
 * 修改手机号码
 */

public class ChangePhoneBackClickListener implements View.OnClickListener {
    final ChangePhoneActivity activity;

    public ChangePhoneBackClickListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
