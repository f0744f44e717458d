/*
 * Exit button of the main-info sign-up screen; a click only calls showExitConfirm and does not
 * leave the screen by itself.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoExitClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoExitClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.showExitConfirm(this.activity);
    }
}
