package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

/**
 * Avatar menu, take a photo.
 */
public class MyAccountCameraClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    public MyAccountCameraClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyAccountActivity.getHeaderPopup(activity).dismiss();
        MyAccountActivity.launchCamera(activity);
    }
}
