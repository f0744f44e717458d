/*
 * Confirm action of the feedback result dialog. It finishes the activity only when the dialog has
 * been marked successful, as FeedBackSuccessRunnable does; otherwise it does nothing here.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

public class FeedBackExitCallback implements DialogHelper.ConfirmCallback {
    final FeedBackActivity activity;

    public FeedBackExitCallback(final FeedBackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        if (FeedBackActivity.getResultDialog(this.activity).isSuccess()) {
            this.activity.finish();
        }
    }
}
