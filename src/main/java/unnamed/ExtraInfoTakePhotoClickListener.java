/*
 * Camera entry of the avatar header menu on the extra-info screen; it opens the camera through the
 * activity and then dismisses the header menu, as the album entry does.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoTakePhotoClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoTakePhotoClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.openCamera(this.activity);
        AddUserExtraInfoActivity.getHeaderMenu(this.activity).dismiss();
    }
}
