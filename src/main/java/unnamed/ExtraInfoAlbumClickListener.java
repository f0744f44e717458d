/*
 * Album entry of the avatar header menu on the extra-info sign-up screen; it opens the album
 * through the activity and then dismisses the header menu it sits in.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoAlbumClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoAlbumClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.openAlbum(this.activity);
        AddUserExtraInfoActivity.getHeaderMenu(this.activity).dismiss();
    }
}
