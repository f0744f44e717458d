package unnamed;

import android.app.Activity;
import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupLuckyColorActivity;

/**
 * On confirm, finishes with result -1, which is Activity.RESULT_OK.
 */
public class ColorFinishCallback implements DialogHelper.ConfirmCallback {
    final ChangeGroupLuckyColorActivity activity;

    public ColorFinishCallback(ChangeGroupLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
