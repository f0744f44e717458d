/*
 * Hides the soft keyboard as soon as a touch goes down on the view this listener is attached to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;

public class SearchContactHideKeyboardTouchListener implements View.OnTouchListener {

    final SearchContactActivity activity;

    public SearchContactHideKeyboardTouchListener(SearchContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodUtils.hideSoftInput(activity);
        }
        // Returning false does not consume the touch, so the view still handles the rest of the
        // gesture, such as scrolling or clicks.
        return false;
    }
}
