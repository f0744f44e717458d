package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;

/**
 * Hides the soft keyboard first so it does not stay on screen, then finishes the activity.
 */
public class ChangeGroupNameCloseClickListener implements View.OnClickListener {
    final ChangeGroupNameActivity activity;

    public ChangeGroupNameCloseClickListener(ChangeGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodUtils.hideSoftInput(ChangeGroupNameActivity.getContext(this.activity));
        this.activity.finish();
    }
}
