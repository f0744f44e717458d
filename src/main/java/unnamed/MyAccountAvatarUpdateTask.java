/*
 * UI-thread step after a successful avatar upload. It shows the uploaded bitmap in the account
 * header, dismisses the progress indicator and shows a success tip.
 */
package unnamed;

import android.widget.ImageView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

class MyAccountAvatarUpdateTask implements Runnable {

    final AvatarUploadCallback callback;

    MyAccountAvatarUpdateTask(AvatarUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MyAccountActivity.getHeaderImage(callback.activity).setImageBitmap(callback.bitmap);
        // FIT_XY stretches the bitmap to the view bounds without keeping its aspect ratio.
        MyAccountActivity.getHeaderImage(callback.activity).setScaleType(ImageView.ScaleType.FIT_XY);
        MyAccountActivity.dismissProgress(callback.activity);

        final boolean succeed = true;
        final int message = R.string.settings_change_success;

        MyAccountActivity.showResultTip(callback.activity, succeed, message);
    }
}
