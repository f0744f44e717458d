/*
 * Save-button handler on the remark editor that hands the click to the activity's save-remark
 * routine.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ModifyRemarkActivity;

public class ModifyRemarkSaveClickListener implements View.OnClickListener {
	final ModifyRemarkActivity activity;
	
	public ModifyRemarkSaveClickListener(ModifyRemarkActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ModifyRemarkActivity.invokeSaveRemark(activity);
	}
}
