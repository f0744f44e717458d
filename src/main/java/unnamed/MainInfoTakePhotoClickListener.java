/*
 * Camera entry of the avatar header menu on the main-info screen; it opens the camera through the
 * activity, then dismisses the header menu, as the album entry does.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoTakePhotoClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoTakePhotoClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.openCamera(this.activity);
        AddUserMainInfoActivity.getHeaderMenu(this.activity).dismiss();
    }
}
