package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeNickNameActivity;

/**
 * Back while the nickname is saving cancels that request.
 */
public class NickNameKeyListener implements DialogInterface.OnKeyListener {
    final ChangeNickNameActivity activity;
    final Object requestTag;

    public NickNameKeyListener(ChangeNickNameActivity activity, Object requestTag) {
        this.activity = activity;
        this.requestTag = requestTag;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountManager.getInstance().cancelRequests(requestTag);
            ChangeNickNameActivity.dismissProgress(activity);
        }
        return false;
    }
}
