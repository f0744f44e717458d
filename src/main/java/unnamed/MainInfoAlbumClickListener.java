/*
 * Album entry of the avatar header menu on the main-info sign-up screen; it opens the album
 * through the activity, then dismisses the header menu, matching the extra-info screen's entry.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoAlbumClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoAlbumClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserMainInfoActivity.openAlbum(this.activity);
        AddUserMainInfoActivity.getHeaderMenu(this.activity).dismiss();
    }
}
