/*
 * Schedules a chip redraw 50 ms after the watched layout changes size, except for the first
 * measurement.
 */
package unnamed;

import com.selravik.wheetalk.app.chat.groupchat.activity.SearchContactToCreateActivity;
import com.selravik.wheetalk.widget.DetectSizeChangeRelativeLayout;

public class SizeChangeListener implements DetectSizeChangeRelativeLayout.OnSizeChangedListener {

	final SearchContactToCreateActivity activity;

	public SizeChangeListener(SearchContactToCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		AppLogger.debug("onSizeChanged", h + "/////" + oldh);
		// An old height of 0 marks the first measurement and is skipped; a change from 1800 to
		// 1000 posts the redraw on the root layout.
		if (oldh != 0) {
			SearchContactToCreateActivity.getRootLayout(this.activity).postDelayed(
					new LayoutRefreshRunnable(this), 50);
		}
	}

}
