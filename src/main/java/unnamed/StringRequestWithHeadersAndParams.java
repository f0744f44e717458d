/*
 * Sends a Volley string request that carries both the given header map and form parameters built
 * from the caller's map and the owner's common parameters, then signed by the owner for the
 * endpoint.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class StringRequestWithHeadersAndParams extends StringRequest {
	final HttpManager owner;
	final Map headers;
	/* package */ final Map params;
	/* package */ final String endpoint;
	
	StringRequestWithHeadersAndParams(
		HttpManager owner,
		int method,
		String url,
		Response.Listener listener, 
		Response.ErrorListener errorListener,
		Map headers,
		Map params,
		String endpoint
	) {
		super(method, url, listener, errorListener);
		
		this.owner =  owner;
		this.headers = headers;
		this.params = params;
		this.endpoint = endpoint;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The caller's map is returned unchanged and unsigned; only the parameters go through
		// signing.
		return headers;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map commonParams = owner.getCommonParams();
		// Merges into the caller's map in place, so common parameters win on duplicate keys and
		// the map keeps them afterwards.
		this.params.putAll(commonParams);
		return owner.signParams(endpoint, this.params);
	}
}
