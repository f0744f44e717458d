package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class AnonymityLocationErrorDismissListener implements android.view.View.OnClickListener {

	final AnonymitySettingActivity activity;
	public AnonymityLocationErrorDismissListener(AnonymitySettingActivity activity) { this.activity = activity;}
	
	/**
	 * Closes the location prompt, whose text already tells how to turn location on; no setting
	 * changes.
	 */
	@Override
	public void onClick(View view) {
		activity.dismissConfirmDialog();
	}
}
