/*
 * Sends a Volley string request whose form parameters are the caller's map merged with the owner's
 * common parameters, then signed by the owner for the given endpoint.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class StringRequestWithExtraParams extends StringRequest {
	/* package */ final HttpManager owner;
	/* package */ final Map params;
	/* package */ final String endpoint;
	
	StringRequestWithExtraParams(
		HttpManager owner, 
		int method, 
		String url, 
		Response.Listener listener, 
		Response.ErrorListener errorListener,
		Map params,
		String endpoint
	) {
		super(method, url, listener, errorListener);
		this.owner = owner;
		this.params = params;
		this.endpoint = endpoint;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map commonParams = owner.getCommonParams();
		// Writes into the caller's map in place, and common parameters overwrite caller entries
		// with the same key.
		this.params.putAll(commonParams);
		return owner.signParams(endpoint, this.params);
	}

}
