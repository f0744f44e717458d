/*
 * Turns an upward swipe on the main-info screen into saveAndNext. It overrides no other
 * SwipeGestureTouchListener callback, unlike the extra-info screen's swipe listener.
 */
package unnamed;

import android.content.Context;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoSwipeListener extends SwipeGestureTouchListener {
    final AddUserMainInfoActivity activity;

    public MainInfoSwipeListener(AddUserMainInfoActivity addUserMainInfoActivity, Context context) {
        super(context);
        this.activity = addUserMainInfoActivity;
    }

    @Override
    public void onSwipeUp() {
        AddUserMainInfoActivity.saveAndNext(this.activity);
    }
}
