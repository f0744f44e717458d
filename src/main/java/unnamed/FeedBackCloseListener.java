/*
 * Close button for the feedback screen. It hides the soft keyboard through the activity's context
 * while the activity is still alive, and only then finishes it.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

public class FeedBackCloseListener implements View.OnClickListener {
    final FeedBackActivity activity;

    public FeedBackCloseListener(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        InputMethodUtils.hideSoftInput(FeedBackActivity.getContext(this.activity));
        this.activity.finish();
    }
}
