package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeGenderActivity;

/**
 * Chooses female on the gender screen.
 */
public class ChangeGenderFemaleClickListener implements View.OnClickListener {
    final ChangeGenderActivity activity;

    public ChangeGenderFemaleClickListener(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeGenderActivity.selectGender(activity, UserEntity.Gender.Female.getValue());
    }
}
