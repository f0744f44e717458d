/*
 * Runs on the UI thread after a successful feedback request. It dismisses the loading dialog and
 * shows the result dialog with the success text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

class FeedBackSuccessRunnable implements Runnable {
    final FeedBackRequestCallback parent;
    
    FeedBackSuccessRunnable(final FeedBackRequestCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        FeedBackActivity.dismissLoadingDialog(this.parent.activity);
        FeedBackActivity.getResultDialog(this.parent.activity).setMessage(R.string.settings_feedback_ok);
        // The success flag is set before show, so FeedBackExitCallback finishes the activity when
        // the user confirms.
        FeedBackActivity.getResultDialog(this.parent.activity).setSuccess(true);
        FeedBackActivity.getResultDialog(this.parent.activity).show();
    }
}
