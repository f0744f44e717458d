/*
 * Male option of the gender choice on the main-info screen; it calls selectGender with true, the
 * counterpart of MainInfoFemaleClickListener, which passes false.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoMaleClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoMaleClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.selectGender(this.activity, true);
    }
}
