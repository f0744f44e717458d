package unnamed;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;

import java.util.Map;

class ImageRequestWithHeaders extends lx {
	final HttpManager owner;
	final Map headers;
	
	ImageRequestWithHeaders(
		HttpManager owner, 
		String url, 
		le.b<Bitmap> listener, 
		int maxWidth, 
		int maxHeight,
		Bitmap.Config decodeConfig, 
		le.a errorListener,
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
	
	/**
	 * Headers come only from the map passed in. It is kept by reference, so later edits to it are
	 * still sent.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

}
