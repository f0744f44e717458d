package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;

/**
 * Throttled click handler that calls triggerSave on the name screen.
 */
public class ClearGroupNameListener extends ThrottledClickListener {
    final ChangeGroupNameActivity activity;

    public ClearGroupNameListener(ChangeGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        ChangeGroupNameActivity.saveName(this.activity);
    }
}
