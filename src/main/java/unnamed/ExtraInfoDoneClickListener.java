package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoDoneClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoDoneClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    /**
     * Hides the keyboard before opening the date picker, then checks the input again.
     */
    @Override
    public void onClick(View v) {
        InputMethodUtils.hideSoftInputForView(AddUserExtraInfoActivity.accessContext(this.activity), AddUserExtraInfoActivity.accessNickName(this.activity));
        AddUserExtraInfoActivity.accessShowDatePicker(this.activity, v);
        AddUserExtraInfoActivity.accessCheckInput(this.activity);
    }
}
