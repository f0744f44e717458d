/*
 * Sends a Volley string request whose form parameters are the caller's map plus the owner's common
 * parameters, signed by the owner for the given endpoint.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class StringRequestWithParams extends StringRequest {
	/* package */ final HttpManager owner;
	/* package */ final Map params;
	/* package */ final String endpoint;
	
	StringRequestWithParams(
		HttpManager owner,
		int method,
		String url, 
		Response.Listener listener, 
		Response.ErrorListener errorListener,
		Map params,
		String endpoint
	) {
		super(method, url, listener, errorListener);
		this.owner =  owner;
		this.params = params;
		this.endpoint = endpoint;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map commonParams = owner.getCommonParams();
		// The merge changes the caller's map, and a common parameter replaces a caller entry with
		// the same key.
		this.params.putAll(commonParams);
		// The signed map, not this.params, is what Volley encodes into the body.
		return owner.signParams(endpoint, this.params);
	}
}
