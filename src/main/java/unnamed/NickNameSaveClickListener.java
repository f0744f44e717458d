package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeNickNameActivity;

/**
 * Save on the nickname screen's top bar.
 */
public class NickNameSaveClickListener implements View.OnClickListener {
    final ChangeNickNameActivity activity;

    public NickNameSaveClickListener(ChangeNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeNickNameActivity.performSave(activity);
    }
}
