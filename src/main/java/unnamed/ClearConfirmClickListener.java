/*
 * Handles the confirm button of the clear-location dialog. It turns the nearby feature off for the
 * current user, overwrites the cached nearby results with an empty list, and asks the server to
 * clear the location. It then closes the popup and finishes the activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

import java.util.ArrayList;

class ClearConfirmClickListener implements View.OnClickListener
{
	final NearByClearClickListener parent;

	ClearConfirmClickListener(NearByClearClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(View v)
	{
		//去除关闭附近定位功能
		HighChatPreferences.setOpenNearby(AccountManager.getInstance().getUsername(), false);
		
		//清除缓存的附近数据
		FileUtils.writeObjectToFile(new ArrayList(), PathConstants.RECENT_DIR, "nearby.txt");
		
		// 发送清除位置请求
		NearbyRequestManager.getInstance().requestClearLoc(AccountManager.getInstance().getAccessToken());

		NearByActivity.dismissLoading(parent.showListener.activity);

		NearByActivity.getLoadingDialog(parent.showListener.activity).dismiss();

		// 关闭附近页面
		parent.showListener.activity.finish();
	}
}
