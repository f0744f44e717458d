/*
 * Back button of the extra-info sign-up screen; a click calls saveAndFinish, the same call
 * ExtraInfoSwipeListener makes on a downward swipe.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoBackClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoBackClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.saveAndFinish(this.activity);
    }
}
