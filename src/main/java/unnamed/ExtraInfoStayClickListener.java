/*
 * Stay button of the leave confirmation on the extra-info screen; unlike
 * ExtraInfoLeaveClickListener, it clears no tokens, sends no broadcast and stays on this screen.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoStayClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoStayClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    /**
     * Stay: closes the question whether to leave sign-up.
     */
    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.dismissConfirmDialog(this.activity);
    }
}
