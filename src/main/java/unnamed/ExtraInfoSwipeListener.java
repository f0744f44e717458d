/*
 * Maps gestures that SwipeGestureTouchListener detects on the extra-info screen to the screen's
 * own actions. Swiping up goes to the next step, swiping down saves and finishes, and a single tap
 * hides the keyboard.
 */
package unnamed;

import android.content.Context;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoSwipeListener extends SwipeGestureTouchListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoSwipeListener(AddUserExtraInfoActivity addUserExtraInfoActivity, Context context) {
        super(context);
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onSwipeUp() {
        AddUserExtraInfoActivity.goToNextStep(this.activity);
    }

    @Override
    public void onSwipeDown() {
        AddUserExtraInfoActivity.saveAndFinish(this.activity);
    }

    @Override
    public void onSingleTap() {
        // The tap only hides the keyboard from the nickname field; focus and cursor are left as
        // they are.
        InputMethodUtils.hideSoftInputForView(AddUserExtraInfoActivity.getContext(this.activity), AddUserExtraInfoActivity.getNickName(this.activity));
    }
}
