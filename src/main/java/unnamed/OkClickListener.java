/*
 * Throttled click handler for the search friend fragment whose only effect is a debug log entry.
 */
package unnamed;

import android.view.View;

class OkClickListener extends ThrottledClickListener {
    final SearchFriendFragment owner;

    OkClickListener(SearchFriendFragment fragment) {
        owner = fragment;
    }

    public void onThrottledClick(View view) {
        AppLogger.debug(SearchFriendFragment.TAG, "onok");
    }
}
