package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeGenderActivity;

/**
 * Save on the gender screen.
 */
public class ChangeGenderConfirmClickListener implements View.OnClickListener {
    final ChangeGenderActivity activity;

    public ChangeGenderConfirmClickListener(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeGenderActivity.saveGender(activity);
    }
}
