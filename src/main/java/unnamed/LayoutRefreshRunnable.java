/*
 * Redraws the selected-contact chips of the activity reached through the SizeChangeListener that
 * posted this runnable.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;

/**
 * Calls {@link SearchContactToCreateActivity#refreshChips} again after the
 * layout size changed.
 */
class LayoutRefreshRunnable implements Runnable {

	/**
	 * The listener's package-private activity field is read directly when the runnable runs.
	 */
	final SizeChangeListener listener;

    LayoutRefreshRunnable(SizeChangeListener ls) {
        this.listener = ls;
    }

    @Override
    public void run() {
        SearchContactToCreateActivity.drawSelectedChips(this.listener.activity);
    }
}
