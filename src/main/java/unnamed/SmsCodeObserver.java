/*
 * Each onChange call queues its own empty message with code 1 on the activity's handler 100 ms
 * later, so several changes in a row queue several messages.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

/**
 * Notifies the activity's handler shortly after the observed content changes.
 */

public class SmsCodeObserver extends ContentObserver {

    final RegisterActivity activity;

    public SmsCodeObserver(RegisterActivity self, Handler handler) {
        super(handler);
        activity = self;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        RegisterActivity.getHandler(activity).sendEmptyMessageDelayed(1, 100);
    }
}
