/*
 * Opens the group search screen with a plain startActivity, so no result comes back to
 * MyGroupActivity; the intent carries no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.MyGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

public class SearchMyGroupClickListener extends ThrottledClickListener {

	final MyGroupActivity activity;

	public SearchMyGroupClickListener(MyGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThrottledClick(View v) {
		Intent intent = new Intent(MyGroupActivity.getContext(activity), SearchMyGroupActivity.class);
		activity.startActivity(intent);
	}
}
