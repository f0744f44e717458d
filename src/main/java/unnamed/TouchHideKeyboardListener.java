/*
 * Hides the soft keyboard when a touch starts on the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

/**
 * Dismisses the keyboard as soon as the user touches the view.
 */
public class TouchHideKeyboardListener implements View.OnTouchListener {

	final SearchContactToCreateActivity activity;

	public TouchHideKeyboardListener(SearchContactToCreateActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN triggers it, so a drag hides the keyboard once; returning false leaves
		// the touch unconsumed for the view's own handling.
		if ( event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodUtils.hideSoftInput(this.activity);
		}
		return false; 
	}

}
