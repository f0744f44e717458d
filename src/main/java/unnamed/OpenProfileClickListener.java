/*
 * On a throttled tap, retargets the shared intent to the profile screen. It marks the intent as
 * coming from chat, attaches the peer user entity, and starts for a result with request code 951.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class OpenProfileClickListener extends ThrottledClickListener {
    final ChatSettingsActivity activity;
    final Intent intent;

    public OpenProfileClickListener(ChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        // The same intent object is changed on every tap; these extras are overwritten each time,
        // and any other extras it already holds stay.
        intent.setClass(ChatSettingsActivity.getContext(activity),ProfileActivity.class);
        intent.putExtra("is_from_chat",true);
        intent.putExtra("intent_userentity",ChatSettingsActivity.getPeerUser(activity));
        activity.startActivityForResult(intent,951);
    }
}
