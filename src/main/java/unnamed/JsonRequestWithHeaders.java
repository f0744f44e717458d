/*
 * Sends a Volley JSON-object request with the given method, URL and optional JSON body, attaching
 * the header map passed to the constructor; the parsed JSONObject reaches the listener.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class JsonRequestWithHeaders extends JsonObjectRequest {
	final HttpManager owner;
	
	final Map headers;
	
	JsonRequestWithHeaders(
		HttpManager owner,
		int method,
		String url, 
		JSONObject jsonRequest, 
		Response.Listener listener, 
		Response.ErrorListener errorListener,
		Map headers
	) {
		super(
			method, 
			url, 
			jsonRequest, 
			listener,
			errorListener
		);
		this.owner =  owner;
		
		this.headers = headers;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Hands back the stored map unchanged, so Volley's own default headers are replaced by it.
		return headers;
	}
}
