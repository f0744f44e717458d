/*
 * Builds a Volley image request that decodes the response into a Bitmap within the given maximum
 * size and decode config, and sends the header map passed to the constructor.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.Response;

import java.util.Map;

class ImageRequestWithHeaders extends ImageRequest {
	final HttpManager owner;
	final Map headers;
	
	ImageRequestWithHeaders(
		HttpManager owner, 
		String url, 
		Response.Listener<Bitmap> listener, 
		int maxWidth, 
		int maxHeight,
		Bitmap.Config decodeConfig, 
		Response.ErrorListener errorListener,
		Map headers
	) {
		super(
			url, 
			listener, 
			maxWidth, 
			maxHeight, 
			decodeConfig, 
			errorListener
		);
		this.owner =  owner;
		this.headers = headers;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returns the caller's map object itself, not a copy, so later changes to that map change
		// the headers this request reports.
		return headers;
	}

}
