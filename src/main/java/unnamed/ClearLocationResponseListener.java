/*
 * Turns the clear-location server reply into a NearByResult event, posted through the owning
 * NearbyRequestManager.
 */
package unnamed;

import com.android.volley.Response;
import org.json.JSONException;
import org.json.JSONObject;

class ClearLocationResponseListener implements Response.Listener<String> {

	final NearbyRequestManager owner;
	
	ClearLocationResponseListener(NearbyRequestManager manager) {
		this.owner = manager;
	}

	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}

	public void parseResponse(String response) {
		try {
			JSONObject obj = new JSONObject(response);

			// Success needs both errcode 0 and a data field equal to "ok". Three cases post
			// CLEAR_LOCATION_FAILED: errcode 0 with other data, a nonzero errcode, and unparseable
			// JSON or a missing errcode. Only the last two are logged.
			if (obj.getInt("errcode") == 0) {
				if ("ok".equals(obj.optString("data"))) {
					owner.postEvent(NearByResult.CLEAR_LOCATION_SUCCESS);
				} else {
					owner.postEvent(NearByResult.CLEAR_LOCATION_FAILED);
				}
			} else {
				owner.postEvent(NearByResult.CLEAR_LOCATION_FAILED);
				AppLogger.logPanic("http#clear location data error " + obj.optString("msg"));
			}
		} catch (JSONException e) {
			owner.postEvent(NearByResult.CLEAR_LOCATION_FAILED);
			AppLogger.logPanic("http#clear location Jsonexception");
		}
	}
}
