/*
 * Back-button handler on the remark editor that hides the soft keyboard using the activity's
 * context, then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ModifyRemarkActivity;

public class ModifyRemarkBackClickListener implements View.OnClickListener {
	final ModifyRemarkActivity activity;
	
	public ModifyRemarkBackClickListener(ModifyRemarkActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		InputMethodUtils.hideSoftInput(ModifyRemarkActivity.getContext(activity));
		activity.finish();
	}
}
