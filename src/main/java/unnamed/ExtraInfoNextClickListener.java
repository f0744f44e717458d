package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoNextClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoNextClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    /**
     * Opens the album, then closes the header menu the choice came from.
     */
    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.openAlbum(this.activity);
        AddUserExtraInfoActivity.getHeaderMenu(this.activity).dismiss();
    }
}
