/*
 * Register button listener: clicks that pass ThrottledClickListener call the activity's register
 * method with the clicked view.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterClickListener extends ThrottledClickListener {

    final RegisterActivity activity;

    public RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.register(v);
    }
}
