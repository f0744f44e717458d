package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

class MultipartRequestWithHeaders extends MultipartRequest {
	final HttpManager owner;
	
	final Map requestHeaders;
	
	MultipartRequestWithHeaders(
		HttpManager owner,
		String url,
		Response.Listener<String> listener,
		Response.ErrorListener errorListener,
		Map requestHeaders
	) {
		super(url, listener, errorListener);
		
		this.owner =  owner;
		this.requestHeaders = requestHeaders;
	}

	/**
	 * Returns requestHeaders, not the parent's headers field, so only entries in the map passed in are
	 * sent.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return requestHeaders;
	}
}
