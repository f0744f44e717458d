/*
 * Click handler that finishes the ChangeCPActivity it was built with, closing the screen.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;

public class ChangeCPBackListener implements View.OnClickListener {

	final ChangeCPActivity activity;

	public ChangeCPBackListener(ChangeCPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
