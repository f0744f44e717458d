/*
 * Opens the delete-contact confirmation from the friend menu on the profile screen and wires
 * DeleteContactConfirmListener and DeleteContactCancelListener to its two buttons.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfileDeleteContactClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    public ProfileDeleteContactClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        // The friend menu is dismissed before the dialog is shown.
        ProfileActivity.getFriendEditPopup(this.activity).dismiss();
        String remarkName = ProfileActivity.getUser(this.activity).getRemark();
        // The remark is shown when it is present; if it is null or empty, the nickname is used
        // instead.
        if (TextUtils.isEmpty(remarkName)) {
            remarkName = ProfileActivity.getUser(this.activity).getNickName();
        }

        // The message is the confirm text, then the name in curly quotes, then a full-width
        // question mark.
        ProfileActivity.invokeShowDialog(this.activity, this.activity.getString(R.string.profile_delete_contact), this.activity.getString(R.string.profile_delete_contact_confirm) + "“" + remarkName + "”" + "？", R.string.confirm, new DeleteContactConfirmListener(this), R.string.cancel, new DeleteContactCancelListener(this));
    }
}
