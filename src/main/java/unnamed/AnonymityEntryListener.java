/*
 * Click handler on the main screen that sets MainActivity's skip-next-resume flag, opens
 * AnonymityActivity, then refreshes the main view and hides the chat red dot. onThrottledClick is
 * the hook overridden from ThrottledClickListener.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymityActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;

public class AnonymityEntryListener extends ThrottledClickListener {
    final MainActivity activity;
    
    public AnonymityEntryListener(MainActivity activity) {
        super(); this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.setSkipNextResume(true);
        Intent intent = new Intent(activity, AnonymityActivity.class);
        activity.startActivity(intent);
        MainActivity.refreshMainView(activity);
        activity.hideChatRedDot();
    }
}
