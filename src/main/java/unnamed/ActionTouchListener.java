/*
 * Touch listener for the search friend fragment: it logs every touch event and, on a press, hides
 * the input method through the fragment's context.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class ActionTouchListener implements View.OnTouchListener {
    final SearchFriendFragment owner;

    ActionTouchListener(SearchFriendFragment fragment) {
        owner = fragment;
    }

    public boolean onTouch(View view, MotionEvent e) {
        AppLogger.debug(SearchFriendFragment.TAG, "ontouch");
        // The keyboard hides as soon as a touch begins.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                InputMethodUtils.hideSoftInput(owner.context);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
