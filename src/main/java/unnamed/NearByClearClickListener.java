/*
 * Opens the confirmation dialog for clearing the location, using the activity held by the show
 * listener. The confirm and cancel buttons get listeners that reach back through this object to
 * that activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

class NearByClearClickListener implements View.OnClickListener
{
	final NearByShowClickListener showListener;
	
	NearByClearClickListener(NearByShowClickListener listener) {
		this.showListener = listener;
	}
	
	@Override
	public void onClick(View v)
	{
		//弹出清除位置对话框
		NearByActivity.showDialog(showListener.activity
				, NearByActivity.getContext(showListener.activity).getResources().getString(R.string.prompt)
				, NearByActivity.getContext(showListener.activity).getResources().getString(R.string.nearby_clear_dialog_content)
				, R.string.nearby_clear_dialog_btn
				, new ClearConfirmClickListener(this)
				, R.string.cancel
				, new ClearCancelClickListener(this));
	}
}
