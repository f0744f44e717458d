/*
 * Content observer tied to the verify screen.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

public class VerifyPhoneSmsObserver extends ContentObserver {

	final VerifyPhoneActivity activity;

	public VerifyPhoneSmsObserver(VerifyPhoneActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		// Each observed change, including self-changes, sends an empty message with what 1 to the
		// activity's delegate handler. The handler's code does the work for it on its own thread.
		VerifyPhoneActivity.getDelegate(activity).sendEmptyMessage(1);
	}
}
