package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoGenderClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoGenderClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    /**
     * Hands the tap to the activity's option handler.
     */
    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.dismissConfirmDialog(this.activity);
    }
}
