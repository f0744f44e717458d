/*
 * Runs on the UI thread after a failed feedback request: it dismisses the loading dialog and shows
 * the result dialog with the failure text. The success flag is left untouched, so
 * FeedBackExitCallback finishes the activity only if that flag was already set.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

class FeedBackFailureRunnable implements Runnable {
    final FeedBackRequestCallback parent;
    
    FeedBackFailureRunnable(final FeedBackRequestCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        FeedBackActivity.dismissLoadingDialog(this.parent.activity);
        FeedBackActivity.getResultDialog(this.parent.activity).setMessage(R.string.settings_feedback_fail);
        FeedBackActivity.getResultDialog(this.parent.activity).show();
    }
}
