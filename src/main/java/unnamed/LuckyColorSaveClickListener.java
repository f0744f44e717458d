package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeLuckyColorActivity;

/**
 * Save on the lucky colour screen: sends the chosen colour.
 */
public class LuckyColorSaveClickListener implements View.OnClickListener {
    final ChangeLuckyColorActivity activity;

    public LuckyColorSaveClickListener(ChangeLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeLuckyColorActivity.showProgress(activity, ChangeLuckyColorActivity.getContext(activity), R.string.settings_changing);
        UserEntity user = new UserEntity();
        user.setBackGroundColor(ChangeLuckyColorActivity.getCurrentColorIndex(activity));
        AccountManager.getInstance().updateProfile(user, null, activity, ChangeLuckyColorActivity.getUpdateCallback(activity));
    }
}
