/*
 * Stay button of the main-info leave confirmation; unlike MainInfoLeaveClickListener, it leaves
 * the cached tokens and the current screen as they are.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoStayClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoStayClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    /**
     * Stay: closes the question whether to leave sign-up.
     */
    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.dismissConfirmDialog(this.activity);
    }
}
