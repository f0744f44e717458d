/*
 * Finishes the remark editor with RESULT_OK, returning the trimmed text of its edit field under
 * intent_remark, the key the profile screen also uses when opening the editor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.selravik.wheetalk.app.profile.ModifyRemarkActivity;

public class ReturnRemarkTask implements Runnable {
	final ModifyRemarkActivity activity;
	
    public ReturnRemarkTask(ModifyRemarkActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("intent_remark", ModifyRemarkActivity.getRemarkEditText(activity).getText().toString().trim());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
