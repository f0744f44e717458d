/*
 * Handles the cancel button of the clear-location dialog by closing the loading state and the
 * popup held by the activity, reached through the parent listener; no location data is touched.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

class ClearCancelClickListener implements View.OnClickListener
{
	final NearByClearClickListener parent;
	
	ClearCancelClickListener(NearByClearClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v)
	{
		//隐藏提示框
		NearByActivity.dismissLoading(parent.showListener.activity);

		NearByActivity.getLoadingDialog(parent.showListener.activity).dismiss();
	}
}
