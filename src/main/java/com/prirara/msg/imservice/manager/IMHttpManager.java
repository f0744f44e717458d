package com.prirara.msg.imservice.manager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.prirara.SystemConfig;
import com.prirara.msg.utils.CommonUtil;
import com.prirara.secret.SigEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HTTP requests of the IM core, on the shared Volley queue. Replies are strings; GET parameters go
 * in the query, POST parameters in a form body, headers as given.
 */
public class IMHttpManager extends IMManager {
    private static final IMHttpManager sInstance = new IMHttpManager();
    private static final String TAG = "IMHttpManager";

    public static IMHttpManager instance() {
        return sInstance;
    }

    @Override
    public void doOnStart() {
        VolleyController.instance().init(context);
    }

    /**
     * Cancels the requests still queued by this manager.
     */
    @Override
    public void reset() {
        VolleyController.instance().cancelPendingRequests(TAG);
    }

    public void add(Request<?> request) {
        VolleyController.instance().addToRequestQueue(request, TAG);
    }

    /**
     * The URL with the stored access token and the signature over the request's own parameter
     * values appended to its query.
     */
    public String assmebleGetRequstParams(StringBuilder url, List<String> values) {
        String query = url.toString();
        SigEntity sig = SigEntity.generatorSig(CommonUtil.getUrlSuffix(query), values.toArray(new String[0]));
        url.append(query.endsWith("?") ? "" : query.contains("?") ? "&" : "?")
                .append("access_token=").append(CommonUtil.encodeParams(SystemConfig.getToken(context)))
                .append("&sig=").append(sig.sig).append("&sigTime=").append(sig.sigTime)
                .append("&sigVersion=").append(sig.sigVersion);
        return url.toString();
    }

    public void httpStringGetRequest(String url, Map<String, String> headers,
                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        httpStringGetRequest(url, null, headers, listener, errorListener);
    }

    public void httpStringGetRequest(String url, Map<String, String> params, Map<String, String> headers,
                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? "?" : "&").append(entry.getKey()).append('=')
                        .append(CommonUtil.encodeParams(entry.getValue()));
            }
        }
        add(new FormRequest(Request.Method.GET, sb.toString(), null, headers, listener, errorListener));
    }

    public void httpStringPostRequest(String url, Map<String, String> params,
                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        httpStringPostRequest(url, params, null, listener, errorListener);
    }

    public void httpStringPostRequest(String url, Map<String, String> params, Map<String, String> headers,
                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        add(new FormRequest(Request.Method.POST, url, params, headers, listener, errorListener));
    }

    private static class FormRequest extends StringRequest {
        private final Map<String, String> params;
        private final Map<String, String> headers;

        FormRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            this.headers = headers;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers != null ? headers : Collections.<String, String>emptyMap();
        }
    }
}
