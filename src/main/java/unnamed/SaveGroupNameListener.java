package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;

/**
 * Hides the soft keyboard first so it does not stay on screen, then finishes the activity.
 */
public class SaveGroupNameListener implements View.OnClickListener {
    final ChangeGroupNameActivity activity;

    public SaveGroupNameListener(ChangeGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodUtils.hideSoftInput(ChangeGroupNameActivity.getContext(this.activity));
        this.activity.finish();
    }
}
