/*
 * Female option of the gender choice on the main-info screen; it calls selectGender with false,
 * while MainInfoMaleClickListener passes true to the same method.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoFemaleClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoFemaleClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.selectGender(this.activity, false);
    }
}
