package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.MyGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

/**
 * Opens {@link SelectContactsToCreateGroupActivity} in "create from my-group"
 * mode and waits for its result.
 */
public class MyGroupCreateClickListener extends ThrottledClickListener {

	final MyGroupActivity activity;

	public MyGroupCreateClickListener(MyGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View v) {
		// Launch an intent expecting a response
		Intent intent = new Intent(MyGroupActivity.getContext(activity),
				SelectContactsToCreateGroupActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing selection screen instead of stacking
		// another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// These extras mark the launch as coming from my groups; 2 is the create_group_from value
		// for this entry point.
		intent.putExtra("intent_from_my_group", true);
		intent.putExtra("create_group_from", 2);
		// Request code 1200 must match this activity's result handling.
		this.activity.startActivityForResult(intent, 1200);
	}
}
