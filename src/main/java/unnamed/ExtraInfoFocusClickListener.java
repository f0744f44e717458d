/*
 * Puts focus back in the nickname field of the extra-info screen and shows its cursor again. This
 * undoes what ExtraInfoEditorActionListener clears before it opens the birthday picker.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoFocusClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoFocusClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.getNickName(this.activity).requestFocus();
        AddUserExtraInfoActivity.getNickName(this.activity).setCursorVisible(true);
    }
}
