package unnamed;

import android.app.Activity;
import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;

/**
 * On confirm, finishes with result -1 (RESULT_OK).
 */
public class FinishOnSuccessCallback implements DialogHelper.ConfirmCallback {
    final ChangeGroupNameActivity activity;

    public FinishOnSuccessCallback(ChangeGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
