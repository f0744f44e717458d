/*
 * Volley error callback for the clear-location request: any network failure posts
 * CLEAR_LOCATION_FAILED through the owning NearbyRequestManager and is logged.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ClearLocationErrorListener implements Response.ErrorListener
{
	final NearbyRequestManager owner;
	
	ClearLocationErrorListener(NearbyRequestManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		//发送网络异常的通知
		owner.postEvent(NearByResult.CLEAR_LOCATION_FAILED);

		AppLogger.logPanic("http#clear location volly Failure");
	}
}
