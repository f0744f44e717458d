/*
 * Submit button for the feedback screen. ThrottledClickListener decides when onThrottledClick is
 * called, and this only hands off to FeedBackActivity.submitFeedback.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

public class FeedBackSubmitClickListener extends ThrottledClickListener {
    final FeedBackActivity activity;

    public FeedBackSubmitClickListener(final FeedBackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onThrottledClick(final View view) {
        FeedBackActivity.submitFeedback(this.activity);
    }
}
