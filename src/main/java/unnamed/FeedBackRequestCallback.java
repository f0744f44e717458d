/*
 * Handles the reply to a feedback submit. On success it saves the contact field's current text
 * with AccountManager.setFeedbackContact, then posts the success runnable. On failure it posts the
 * failure runnable, ignoring the code and message. Both runnables are posted through
 * runOnUiThread.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.feedback.FeedBackActivity;

import org.json.JSONObject;

public class FeedBackRequestCallback implements JsonCallback {
    final FeedBackActivity activity;

    public FeedBackRequestCallback(final FeedBackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(final int code, final JSONObject jsonObject) {
        AccountManager.getInstance().setFeedbackContact(FeedBackActivity.getContactInput(this.activity).getText().toString());
        this.activity.runOnUiThread(new FeedBackSuccessRunnable(this));
    }
    
    @Override
    public void onFailure(final int code, final String s) {
        this.activity.runOnUiThread(new FeedBackFailureRunnable(this));
    }
}
