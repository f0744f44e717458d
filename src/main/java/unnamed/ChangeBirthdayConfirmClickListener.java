/*
 * Confirm button for the birthday screen. It logs an analytics event, picks the birthday string to
 * send, and shows a loading dialog that can be cancelled with Back. It then sends a UserEntity
 * holding only that birthday through AccountManager.updateProfile, with the activity's update
 * callback taking the reply.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;

public class ChangeBirthdayConfirmClickListener extends ThrottledClickListener {
    final ChangeBirthdayActivity activity;

    public ChangeBirthdayConfirmClickListener(final ChangeBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(final View view) {
        AnalyticsUtil.onEventWithParam("setting", "我的账号", "修改生日");
        String s;
        // When year, month and day are all 0, the stored original string is sent unchanged. Any
        // nonzero part, such as year 1990 with month and day 0, goes through
        // StringUtils.formatDate instead.
        if (ChangeBirthdayActivity.getYear(this.activity) != 0 || ChangeBirthdayActivity.getMonth(this.activity) != 0 || ChangeBirthdayActivity.getDay(this.activity) != 0) {
            s = StringUtils.formatDate(ChangeBirthdayActivity.getYear(this.activity), ChangeBirthdayActivity.getMonth(this.activity), ChangeBirthdayActivity.getDay(this.activity));
        }
        else {
            s = ChangeBirthdayActivity.getOriginalBirthday(this.activity);
        }
        // Tag identifying the request so it can be cancelled
        final Object o = new Object();
        ChangeBirthdayActivity.showLoadingDialog(this.activity, ChangeBirthdayActivity.getContext(this.activity), R.string.settings_changing);
        // The listener is attached after the dialog is shown and before updateProfile starts, so
        // tag o is already in place for cancelRequests once the request exists.
        ChangeBirthdayActivity.setLoadingDialogKeyListener(this.activity, new ChangeBirthdayCancelKeyListener(this, o));
        final UserEntity userEntity = new UserEntity();
        userEntity.setBirthday(s);
        AccountManager.getInstance().updateProfile(userEntity, null, o, ChangeBirthdayActivity.getUpdateCallback(this.activity));
    }
}
