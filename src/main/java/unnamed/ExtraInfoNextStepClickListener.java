/*
 * Next-step button of the extra-info sign-up screen; a click calls goToNextStep, the same call
 * ExtraInfoSwipeListener makes on an upward swipe.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoNextStepClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoNextStepClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.goToNextStep(this.activity);
    }
}
