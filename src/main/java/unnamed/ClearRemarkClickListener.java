package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ModifyRemarkActivity;

/**
 * On click, hands off to ModifyRemarkActivity's save-remark routine.
 */
public class ClearRemarkClickListener implements View.OnClickListener {
	final ModifyRemarkActivity activity;
	
	public ClearRemarkClickListener(ModifyRemarkActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		ModifyRemarkActivity.invokeSaveRemark(activity);
	}
}
