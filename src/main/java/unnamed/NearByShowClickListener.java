/*
 * Shows the nearby function popup centred over the clicked view. The popup is created once and
 * cached on the activity together with its clear-location listener. Every click re-selects the
 * activity's current type and re-attaches its filter callback before showing it.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

public class NearByShowClickListener implements View.OnClickListener
{
	final NearByActivity activity;
	
	public NearByShowClickListener(NearByActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (NearByActivity.getLoadingDialog(activity) == null)
		{
			NearByActivity.setLoadingDialog(activity, new NearByFunctionPopup(activity));
			NearByActivity.getLoadingDialog(activity).setClearListener(new NearByClearClickListener(this));// 设置清楚线上位置的回调方法
		}
		
		NearByActivity.getLoadingDialog(activity).selectOption(activity.getSelectedType());//设置当前选中
		NearByActivity.getLoadingDialog(activity).setCallback(activity.filter); //设置筛选回调
		NearByActivity.getLoadingDialog(activity).showAtLocation(v, Gravity.CENTER, 0, 0);
	}
}
