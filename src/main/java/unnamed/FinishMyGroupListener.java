/*
 * Finishes MyGroupActivity from onThrottledClick, the hook this ThrottledClickListener subclass
 * overrides in place of onClick.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.MyGroupActivity;

public class FinishMyGroupListener extends ThrottledClickListener {

	final MyGroupActivity activity;

	public FinishMyGroupListener(MyGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View v) {
		this.activity.finish();
	}
}
