package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeNickNameActivity;

/**
 * Back on the nickname screen: closes it without saving.
 */
public class NickNameBackClickListener implements View.OnClickListener {
    final ChangeNickNameActivity activity;

    public NickNameBackClickListener(ChangeNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodUtils.hideSoftInput(ChangeNickNameActivity.getContext(activity));
        activity.finish();
    }
}
