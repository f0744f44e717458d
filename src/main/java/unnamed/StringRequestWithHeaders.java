/*
 * Sends a Volley string request with the given method and URL, using the header map passed to the
 * constructor.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class StringRequestWithHeaders extends StringRequest {
	final HttpManager owner;
	final Map headers;
	
	StringRequestWithHeaders(
		HttpManager owner, 
		int method, 
		String url, 
		Response.Listener listener, 
		Response.ErrorListener errorListener,
		Map headers
	) {
		super(method, url, listener, errorListener);
		this.owner = owner;
		this.headers = headers;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns the caller's map object itself, so Volley's default headers are replaced by it.
		return headers;
	}
}
