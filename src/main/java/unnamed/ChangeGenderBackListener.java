package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeGenderActivity;

/**
 * Back on the gender screen: closes it without saving.
 */
public class ChangeGenderBackListener implements View.OnClickListener {
    final ChangeGenderActivity activity;

    public ChangeGenderBackListener(ChangeGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
