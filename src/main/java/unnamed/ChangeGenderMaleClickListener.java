package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeGenderActivity;

/**
 * Chooses male on the gender screen.
 */
public class ChangeGenderMaleClickListener implements View.OnClickListener {
    final ChangeGenderActivity activity;

    public ChangeGenderMaleClickListener(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeGenderActivity.selectGender(activity, UserEntity.Gender.Male.getValue());
    }
}
