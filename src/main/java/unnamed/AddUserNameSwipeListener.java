/*
 * Touch listener for the add-user-name screen that overrides two SwipeGestureTouchListener hooks.
 * Besides the swipe-down handling, a single tap hides the soft keyboard for the name field.
 */
package unnamed;

import android.content.Context;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameSwipeListener extends SwipeGestureTouchListener {
    final AddUserNameActivity activity;

    public AddUserNameSwipeListener(AddUserNameActivity self, Context c) {
        // The Context is handed to SwipeGestureTouchListener.
        super(c);
        activity = self;
    }

    @Override
    public void onSwipeDown() {
        // A swipe down calls finishWithName.
        AddUserNameActivity.finishWithName(activity);
    }

    @Override
    public void onSingleTap() {
        InputMethodUtils.hideSoftInputForView(AddUserNameActivity.getContext(activity),
                AddUserNameActivity.getNameEditText(activity));
    }
}
