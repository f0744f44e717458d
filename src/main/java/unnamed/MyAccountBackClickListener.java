package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

/**
 * Back on my account: closes the screen.
 */
public class MyAccountBackClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    public MyAccountBackClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
