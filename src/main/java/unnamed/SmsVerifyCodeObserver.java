/*
 * When notified of a content change, it sends an empty message with what value 1 to the
 * verification activity's handler, which does the actual work. The handler passed to super decides
 * which thread the notification arrives on.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

public class SmsVerifyCodeObserver extends ContentObserver {
    final ChangePhoneVerifyActivity activity;

    public SmsVerifyCodeObserver(final ChangePhoneVerifyActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ChangePhoneVerifyActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
