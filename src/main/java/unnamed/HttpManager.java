/*
 * Builds Volley requests for JSON, form posts, multipart uploads, query-string GETs and images,
 * and adds them to the shared VolleyController queue. Multipart uploads merge the device and app
 * fields from getCommonParams into the caller's map, sign every value with signParams, and send
 * the result as body parts. Query GETs append the same kind of fields to the URL through
 * appendSignedParams instead. That method collects each value in order and ends the URL with the
 * sig, sigTime and sigVersion fields. Optional tags let callers cancel groups of requests through
 * cancelRequests.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.prirara.msg.imservice.manager.VolleyController;
import com.prirara.msg.utils.CommonUtil;
import com.prirara.secret.SigEntity;
import com.selravik.wheetalk.app.ApplicationContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpManager {

    /**
     * Lazily created singleton: getInstance builds it on the first call and returns the same
     * object on later calls.
     */
    private static HttpManager instance;
    public static HttpManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                // The second null check inside the class lock keeps two threads that both saw null
                // outside the lock from each creating a manager.
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }


    /**
     * Sends data as a JSON body of a GET request with extra headers, and tags the request with TAG
     * so that cancelRequests(TAG) drops it while it is still pending.
     */
    public void requestJson(String url, Map<String, String> header,JSONObject data, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonRequestWithHeaders(this, Request.Method.GET, url,data, listener, errorListener, header);
        // The first timeout is 5000 ms with at most 2 retries. Under Volley's policy the timeout
        // grows by itself times the 1.0 multiplier after each retry, so the tries get 5000, 10000
        // and 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));
        request.setTag(TAG);
        // Responses may be served from Volley's cache.
        request.setShouldCache(true);
        VolleyController.instance().addToRequestQueue(request);
    }

    /**
     * Untagged form of uploadAvatarTagged. The header entries end up as multipart body fields, not
     * HTTP headers.
     */
    public void uploadAvatar(String url, Map<String, String> header, byte[] data, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        uploadAvatarTagged(url, header, data, null, listener, errorListener);
    }

    public void uploadAvatarTagged(final String url, Map<String, String> header, byte[] data, Object tag,
                                   Response.Listener<String> listener, Response.ErrorListener errorListener) {
        MultipartRequest request = new MultipartRequest(url, listener, errorListener);
        // Writes the common fields into the caller's map, so the map passed in is changed. Any
        // caller key with the same name is overwritten by the common value.
        header.putAll(getCommonParams());
        // Signing uses the merged map's values. The returned copy also holds sig, sigTime and
        // sigVersion.
        Map<String, String> sigParams = signParams(url, header);
        MultipartBody body = request.getMultipart();
        // A null data array sends only the text fields, with no avatar part.
        if (data != null) {
            body.addPart("avatar", data);
        }

        if (tag != null) {
            request.setTag(tag);
        }
        // Every signed entry becomes a text part. Entries with a null key or value are skipped,
        // although their values were still part of the signature input.
        for (Map.Entry<String, String> entry : sigParams.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                body.addPart(entry.getKey(), entry.getValue());
            }
        }

        VolleyController.instance().addToRequestQueue(request);
    }

    /**
     * Works like uploadAvatarTagged, but headers are handed to the request itself. Params are
     * merged with the common fields, signed and sent as body parts.
     */
    public void uploadMultipart(final String url, final Map<String, String> headers,
                                final Map<String, String> params, byte[] data, Object tag,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        MultipartRequest request = new MultipartRequestWithHeaders(this, url, listener, errorListener, headers);
        // Changes the caller's params map in place, as uploadAvatarTagged does.
        params.putAll(getCommonParams());
        Map<String, String> sigParams = signParams(url, params);
        MultipartBody body = request.getMultipart();
        if (data != null) {
            body.addPart("avatar", data);
        }

        if (tag != null) {
            request.setTag(tag);
        }

        for (Map.Entry<String, String> entry : sigParams.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                body.addPart(entry.getKey(), entry.getValue());
            }
        }

        VolleyController.instance().addToRequestQueue(request);
    }

    /**
     * Sends params in an untagged POST. This method itself adds no common fields and no signature.
     */
    public void postParams(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequestWithParams request = new StringRequestWithParams(this, Request.Method.POST, url, listener, errorListener, params, url);
        VolleyController.instance().addToRequestQueue(request);
    }

    /**
     * Tagged POST. A null tag leaves the request untagged, so cancelRequests cannot reach it by
     * tag.
     */
    public void postParamsTagged(final String url, final Map<String, String> params, Object tag,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequestWithExtraParams(this, Request.Method.POST, url, listener, errorListener, params, url);
        if (tag != null) {
            request.setTag(tag);
        }
        VolleyController.instance().addToRequestQueue(request);
    }

    /**
     * Untagged form of postWithHeadersTagged.
     */
    public void postWithHeaders(String url, Map<String, String> header, Map<String, String> params,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        postWithHeadersTagged(url, header, params, null, listener, errorListener);
    }

    public void postWithHeadersTagged(final String url, Map<String, String> header, Map<String, String> params,
                                      Object tag, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request;
        request = new StringRequestWithHeadersAndParams(this, Request.Method.POST, url, listener, errorListener, header,
                params, url);
        if (tag != null) {
            request.setTag(tag);
        }

        VolleyController.instance().addToRequestQueue(request);
    }

    @Deprecated
    public void getWithHeaders(String url, Map<String, String> header, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequestWithHeaders request = new StringRequestWithHeaders(this, Request.Method.GET, url, listener, errorListener, header);
        VolleyController.instance().addToRequestQueue(request);
    }

    /**
     * Untagged form of the query GET below.
     */
    public void getWithQuery(String url, Map<String, String> headers, Map<String, String> params,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        getWithQuery(url, headers, params, null, listener, errorListener);
    }

    /**
     * Builds url?key=value&..., keeping each raw value in the same order, then lets
     * appendSignedParams add the common fields and the signature. Example: url base with {a=1}
     * gives base?a=1&device_id=... through &sigVersion=..., while empty params give
     * base?&device_id=....
     */
    public void getWithQuery(String url, Map<String, String> headers, Map<String, String> params, Object tag,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {

        StringBuilder sb = new StringBuilder(url + "?");
        int size = params.size();
        ArrayList<String> list = new ArrayList<String>(size);
        // Keys come in the map's iteration order, which sets both the order in the URL and the
        // order of values in the signature input.
        Object[] keys = params.keySet().toArray();
        for (int i = 0; i < keys.length; ++i) {
            String key = (String) keys[i];
            String value = params.get(key);
            list.add(value);
            // Only the URL copy goes through CommonUtil.encodeParams. The list keeps the raw
            // values for signing.
            sb.append(key).append("=").append(CommonUtil.encodeParams(value));
            if (i != keys.length - 1) {
                sb.append("&");
            }
        }

        // Not null here, because sb always contains the ? added above.
        String requestUrl = appendSignedParams(sb, list);

        StringRequestWithHeaders request = new StringRequestWithHeaders(this, Request.Method.GET, requestUrl, listener, errorListener, headers);
        if (tag != null) {
            request.setTag(tag);
        }
        VolleyController.instance().addToRequestQueue(request);
    }

    /**
     * Requests the image decoded to the given width, height and bitmap config, and sends the given
     * headers with it.
     */
    public void loadImage(String url, Map<String, String> headers, int width, int height, Bitmap.Config config,
                          Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        ImageRequestWithHeaders request = new ImageRequestWithHeaders(this, url, listener, width, height, config, errorListener, headers);
        VolleyController.instance().addToRequestQueue(request);
    }

    /**
     * Cancels every pending request on the shared queue that carries this tag. requestJson uses
     * TAG.
     */
    public void cancelRequests(Object tag) {
        VolleyController.instance().cancelPendingRequests(tag);
    }

    /**
     * Tag set on every requestJson request.
     */
    public static final String TAG = "HttpManager";



    /**
     * Gathers the device, app and location fields that the upload methods send with each call.
     * Carrier, MAC, ICCID and timezone are left out when blank.
     */
    final Map<String, String> getCommonParams() {
        ApplicationContext mApp = ApplicationContext.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("device_id", DeviceInfo.getDeviceId());
        params.put("version", AppInfoUtils.getServerVersionCode(mApp));
        params.put("version_code", Integer.toString(AppInfoUtils.getVersionCode(mApp)));
        params.put("device_model", DeviceInfo.getDeviceModel());
        params.put("resolution", DensityUtil.getResolution(mApp));
        params.put("channel", AppContextHolder.getChannel());
        params.put("network", NetworkUtil.getNetworkType(mApp));
        params.put("os_type", "android");
        params.put("os_version", DeviceInfo.getOsVersion());
        params.put("language", DeviceInfo.getLanguage());

        String carrier = DeviceInfo.getCarrier(mApp);
        if (!TextUtils.isEmpty(carrier)) {
            params.put("carrier", carrier);
        }

        String mac = NetworkUtil.getMacAddress(mApp);
        if (!TextUtils.isEmpty(mac)) {
            params.put("mac_addr", mac);
        }

        String iccid = DeviceInfo.getIccid(mApp);
        if (!TextUtils.isEmpty(iccid)) {
            params.put("iccid", iccid);
        }

        String timezone = DeviceInfo.getTimezone();
        if (!TextUtils.isEmpty(timezone)) {
            params.put("timezone", timezone);
        }

        // Double.MIN_VALUE is treated as the no-value marker, so a coordinate is sent only when it
        // differs from it.
        double latitude = HighChatPreferences.getCommonLatitude();
        if (latitude != Double.MIN_VALUE) {
            params.put("latitude", String.valueOf(latitude));
        }

        double longitude = HighChatPreferences.getCommonLongitude();
        if (longitude != Double.MIN_VALUE) {
            params.put("longitude", String.valueOf(longitude));
        }

        return params;
    }

    /**
     * Signs args for the URL's suffix and returns a fragment that starts with &, such as
     * &sig=S&sigTime=T&sigVersion=V, so it can follow an existing query. The three values are
     * appended unencoded.
     */
    public static String buildSignatureQuery(final String url, final String[] args) {
        final SigEntity sigEntity = SigEntity.generatorSig(CommonUtil.getUrlSuffix(url), args);
        StringBuilder sb = new StringBuilder();
        sb.append("&sig=").append(sigEntity.sig);
        sb.append("&sigTime=").append(sigEntity.sigTime);
        sb.append("&sigVersion=").append(sigEntity.sigVersion);
        return sb.toString();
    }

    /**
     * Appends the common fields to a URL that already has a query, adds each value to list in the
     * same order, and ends with the signature over list. Returns null, leaving sb unchanged, when
     * either argument is null or the URL has no ?.
     */
    public static String appendSignedParams(StringBuilder sb, ArrayList<String> list) {
        if (list == null || sb == null) {
            AppLogger.debug(TAG, "get request url should not null");
            return null;
        }

        String url = sb.toString();
        if (!url.contains("?")) {
            AppLogger.debug(TAG, "get request url should contains ?");
            return null;
        }

        ApplicationContext mApp = ApplicationContext.getInstance();
        String value;
        final String splitter = "&";

        // The fixed fields always go in this order, and the optional ones follow only when
        // present. The list and the URL therefore stay in step.
        value = DeviceInfo.getDeviceId();
        list.add(value);
        appendParam(sb, splitter + "device_id" + "=", value);

        value = "YOUR_CLIENT_ID";
        list.add(value);
        appendParam(sb, splitter + "client_id" + "=", value);

        value = "YOUR_CLIENT_SECRET";
        list.add(value);
        appendParam(sb, splitter + "client_secret" + "=", value);

        value = AppInfoUtils.getServerVersionCode(mApp);
        list.add(value);
        appendParam(sb, splitter + "version" + "=", value);

        value = Integer.toString(AppInfoUtils.getVersionCode(mApp));
        list.add(value);
        appendParam(sb, splitter + "version_code" + "=", value);

        value = DeviceInfo.getDeviceModel();
        list.add(value);
        appendParam(sb, splitter + "device_model" + "=", value);

        value = DensityUtil.getResolution(mApp);
        list.add(value);
        appendParam(sb, splitter + "resolution" + "=", value);

        value = AppContextHolder.getChannel();
        list.add(value);
        appendParam(sb, splitter + "channel" + "=", value);

        value = NetworkUtil.getNetworkType(mApp);
        list.add(value);
        appendParam(sb, splitter + "network" + "=", value);

        value = "android";
        list.add(value);
        appendParam(sb, splitter + "os_type" + "=", value);

        value = DeviceInfo.getOsVersion();
        list.add(value);
        appendParam(sb, splitter + "os_version" + "=", value);

        value = DeviceInfo.getLanguage();
        list.add(value);
        appendParam(sb, splitter + "language" + "=", value);

        value = NetworkUtil.getMacAddress(mApp);
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
            appendParam(sb, splitter + "mac_addr" + "=", value);
        }

        value = DeviceInfo.getCarrier(mApp);
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
            appendParam(sb, splitter + "carrier" + "=", value);
        }

        value = DeviceInfo.getIccid(mApp);
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
            appendParam(sb, splitter + "iccid" + "=", value);
        }

        value = DeviceInfo.getTimezone();
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
            appendParam(sb, splitter + "timezone" + "=", value);
        }

        double latitude = HighChatPreferences.getCommonLatitude();
        if (latitude != Double.MIN_VALUE) {
            value = String.valueOf(latitude);
            list.add(value);
            appendParam(sb, splitter + "latitude" + "=", value);
        }

        double longitude = HighChatPreferences.getCommonLongitude();
        if (longitude != Double.MIN_VALUE) {
            value = String.valueOf(longitude);
            list.add(value);
            appendParam(sb, splitter + "longitude" + "=", value);
        }

        // Signs using the part before the first ? (base from base?a=1&...) together with every
        // value in list, then appends the signature fragment.
        sb.append(buildSignatureQuery(sb.toString().substring(0, sb.indexOf("?")), list.toArray(new String[list.size()])));
        return sb.toString();
    }

    /**
     * URL-encodes value as UTF-8 and appends prefix plus the result. An encoding failure or an
     * empty result writes the text null instead, so an empty value becomes key=null.
     */
    private static void appendParam(StringBuilder sb, String prefix, String value) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(value, "utf8");
        } catch (UnsupportedEncodingException e) {
            encoded = "null";
            sb.append(prefix).append(encoded);
            return;
        }
        if (TextUtils.isEmpty(encoded)) {
            encoded = "null";
        }
        sb.append(prefix).append(encoded);
    }

    /**
     * Returns a new map holding every entry of header plus sig, sigTime and sigVersion, and leaves
     * the input map unchanged. The signature covers only the values, taken in the map's iteration
     * order, and any existing keys with those three names are replaced.
     */
    Map<String, String> signParams(String url, Map<String, String> header) {
        int size = header.size();
        int i = 0;

        String[] paramValues = new String[size];

        // Construct array of all the parameters
        for (Map.Entry<String, String> param : header.entrySet()) {
            paramValues[i++] = param.getValue();
        }

        // Checks that the loop filled every slot of the array.
        Assert.assertTrue("i: " + i + " should be equals size: " + size, i == size);

        final SigEntity entity = SigEntity.generatorSig(CommonUtil.getUrlSuffix(url), paramValues);

        Map<String, String> newMap = new HashMap<String, String>();

        //Add in signed parameters
        newMap.putAll(header);

        newMap.put("sig", entity.sig);
        newMap.put("sigTime", entity.sigTime);
        newMap.put("sigVersion", entity.sigVersion);

        return newMap;
    }

}
