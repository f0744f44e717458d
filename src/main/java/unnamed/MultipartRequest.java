package unnamed;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest extends kz<String> {
	
	MultipartBody multipart = new MultipartBody();
	
	/**
	 * Starts empty, so no extra headers are sent unless a subclass or caller fills or replaces it.
	 */
	Map<String, String> headers = new HashMap<>();

    private final le.b<String> listener;

    public MultipartRequest(String url, le.b<String> listener, le.a errorListener) {
        super(1, url, errorListener);
        this.listener = listener;
    }
    
    public MultipartBody getMultipart() {
    	return multipart;
    }

    @Override
    public String getBodyContentType() {
        return multipart.getContentType().getValue();
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // A write failure is only logged; the body then holds whatever was written before it
        // failed, possibly nothing.
        try {
            multipart.writeTo(bos);
        } catch (IOException e) {
            AppLogger.error("MultipartRequest", e.toString());
        }
        return bos.toByteArray();
    }

    @Override
    protected le<String> parseNetworkResponse(ky response) {
        String parsed;
        try {
            // Decodes with the charset lq.a gives for the response; if that charset is
            // unsupported, the platform default is used.
            parsed = new String(response.b, lq.a(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }

        return le.a(parsed, lq.a(response));
    }

    @Override
    protected void deliverResponse(String response) {
        notifyResponse(response);
    }
    
    protected void notifyResponse(String response) {
    	// A null listener is allowed; the response is then dropped.
    	if (this.listener != null)
    		this.listener.onResponse(response);
    }
    
}
