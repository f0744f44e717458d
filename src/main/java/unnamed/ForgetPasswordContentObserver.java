/*
 * Forwards every change of the observed content to the forgot-password activity's handler as an
 * empty message with what = 1. The Handler given to the constructor decides which thread onChange
 * runs on.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

public class ForgetPasswordContentObserver extends ContentObserver {
    final ForgetPasswordActivity activity;

    public ForgetPasswordContentObserver(ForgetPasswordActivity activity, Handler h) {
        super(h);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ForgetPasswordActivity.getHandler(activity).sendEmptyMessage(1);
    }
}
