/*
 * Touch listener for the group search screen that hides the search input's soft keyboard when a
 * touch starts, without consuming the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;

public class SearchGroupTouchListener implements View.OnTouchListener {

    final SearchMyGroupActivity activity;

    public SearchGroupTouchListener(SearchMyGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // 0 is MotionEvent.ACTION_DOWN, so this runs once per gesture.
        if (action == 0) {
            /*隐藏软键盘*/
            InputMethodUtils.hideSoftInputForView(activity, SearchMyGroupActivity.getSearchInput(activity));
        }
        // Returning false lets the touched view still handle the event.
        return false;
    }
}
