package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;

/**
 * Throttled click handler that calls saveName on the name screen.
 */
public class ChangeGroupNameSaveClickListener extends ThrottledClickListener {
    final ChangeGroupNameActivity activity;

    public ChangeGroupNameSaveClickListener(ChangeGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        ChangeGroupNameActivity.saveName(this.activity);
    }
}
