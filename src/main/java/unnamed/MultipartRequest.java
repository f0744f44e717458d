/*
 * Sends a POST whose body is a multipart form and hands the decoded response text to the listener.
 * Callers fill the MultipartBody from getMultipart before Volley asks for the body. getBody
 * serialises that body into bytes, and getBodyContentType reads the content type from the same
 * instance. The parsed string then passes through deliverResponse to notifyResponse.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultipartRequest extends Request<String> {
	
	/**
	 * One instance per request; both the body bytes and the Content-Type value come from it, so it
	 * must be fully filled before sending.
	 */
	MultipartBody multipart = new MultipartBody();
	
	/**
	 * Empty unless code in this package adds entries; getHeaders returns it as is, so every entry
	 * put here is sent.
	 */
	Map<String, String> headers = new HashMap<>();

    private final Response.Listener<String> listener;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // 1 is Volley's Request.Method.POST code, so this request is always a POST.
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

        // A write failure is logged and rethrown, so the request fails instead of sending a
        // partial body.
        try {
            multipart.writeTo(bos);
        } catch (IOException e) {
            AppLogger.error("MultipartRequest", e.toString());
            throw new IllegalStateException("Could not write multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset HttpHeaderParser.parseCharset gives for the response; if that
            // charset is unsupported, the platform default is used.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        // The cache entry is derived from the response headers by HttpHeaderParser.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        notifyResponse(response);
    }
    
    /**
     * A null listener is allowed, and then the parsed response is dropped; subclasses can override
     * this to route the text elsewhere.
     */
    protected void notifyResponse(String response) {
    	if (this.listener != null)
    		this.listener.onResponse(response);
    }
    
}
