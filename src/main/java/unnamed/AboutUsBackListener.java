/*
 * Click handler that finishes the AboutUsActivity passed to its constructor, closing that screen;
 * it keeps no state beyond that reference.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.AboutUsActivity;

public class AboutUsBackListener implements View.OnClickListener {

	final com.selravik.wheetalk.app.settings.activity.AboutUsActivity activity;

	public AboutUsBackListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
