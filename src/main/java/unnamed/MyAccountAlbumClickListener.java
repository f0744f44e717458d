package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

/**
 * Avatar menu, pick from album.
 */
public class MyAccountAlbumClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    public MyAccountAlbumClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyAccountActivity.getHeaderPopup(activity).dismiss();
        MyAccountActivity.launchAlbum(activity);
    }
}
