/*
 * Lazily created singleton that builds signed GET requests for the nearby list, the flash list and
 * clearing the location. Each request carries an access_token header and goes through HttpManager.
 * Responses reach per-request listener classes, which report outcomes by posting NearByResult
 * values as sticky EventBus events through postEvent. Each request passes the context stored by
 * setContext to HttpManager.getInstance.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import de.greenrobot.event.EventBus;

public class NearbyRequestManager {
    /**
     * Created on the first getInstance call.
     */
    public static NearbyRequestManager instance = null;
    private static String baseUrl;
    /**
     * These URL fields are static but filled by the constructor, so they stay null until
     * getInstance has run once.
     */
    public static String NEARBY_URL;
    public static String FLASH_LIST_URL;
    public static String CLEAR_LOC_URL;

    void postEvent(NearByResult byResult) {
        // Sticky posting keeps the latest NearByResult, so a subscriber that registers later still
        // receives it.
        EventBus.getDefault().postSticky(byResult);
    }

    private Context context;

    private NearbyRequestManager() {
        // The URLs are built once, from the API base URL at construction time.
        initUrls();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static NearbyRequestManager getInstance() {
        if (instance == null)
            instance = new NearbyRequestManager();
        return instance;
    }

    private void initUrls() {
        baseUrl = AppContextHolder.getApiBaseUrl();
        NEARBY_URL = baseUrl + "/lbs/nearby.json";
        FLASH_LIST_URL = baseUrl + "/lbs/get_flash_list.json";
        CLEAR_LOC_URL = baseUrl + "/lbs/clear_loc.json";
    }

    public void requestNearby(final String accessToken, final double lat, final double lng, final int set_loc,
                              final String gender, int count, final float maxdis, final long mintime, final int page, String city) {
        // -1 means an empty value: the parameter name is still sent with nothing after it. maxdis
        // and mintime follow the same rule. For example, count -1 and maxdis 500 give
        // "&count=&maxdis=500.0".
        String countStr = (count == -1) ? "" : "" + count;
        String maxDis = (maxdis == -1) ? "" : "" + maxdis;
        String minTime = (mintime == -1) ? "" : "" + mintime;
        StringBuilder uri = new StringBuilder(NEARBY_URL);
        // page is sent under the "rand" key.
        uri.append("?lat=").append(lat).append("&lng=").append(lng)
                .append("&set_loc=").append(set_loc)
                .append("&gender=").append(gender)
                .append("&count=").append(countStr)
                .append("&maxdis=").append(maxDis)
                .append("&mintime=").append(minTime)
                .append("&rand=").append(page);
        // This list mirrors the query values in the same order, as plain strings.
        // appendSignedParams receives both the list and the query.
        ArrayList<String> parameters = new ArrayList<>();
        parameters.add(Double.toString(lat));
        parameters.add(Double.toString(lng));
        parameters.add(Integer.toString(set_loc));
        parameters.add(gender);
        parameters.add(countStr);
        parameters.add(maxDis);
        parameters.add(minTime);
        parameters.add(Integer.toString(page));
        String query = HttpManager.appendSignedParams(uri,parameters);
        HashMap<String,String> headers = new HashMap<>();
        headers.put("access_token",accessToken);
        HttpManager.getInstance(context).getWithHeaders(query,headers,
                new NearbyResponseListener(this,page),new NearbyErrorListener(this));
    }

    public void requestFlashList(final String accessToken, final int count, final long maxid) {

        // -1 again means an empty value, so maxid -1 gives "&maxid=".
        String countStr = (count == -1) ? "" : Integer.toString(count);
        String maxidStr = (maxid == -1) ? "" : Long.toString(maxid);
        StringBuilder uri = new StringBuilder(FLASH_LIST_URL);
        uri.append("?count=").append(countStr)
                .append("&maxid=").append(maxidStr);
        ArrayList<String> parameters = new ArrayList<>();
        parameters.add(countStr); parameters.add(maxidStr);
        String query = HttpManager.appendSignedParams(uri,parameters);
        HashMap<String,String> headers = new HashMap<>();
        headers.put("access_token",accessToken);
        HttpManager.getInstance(context).getWithHeaders(query,headers,
                new WheelListResponseListener(this),new WheelListErrorListener(this));
    }

    public void requestClearLoc(String accessToken) {
        // There are no query parameters, so the signing list is empty and the URL ends with "?"
        // before signing.
        String CLEAR_URL = CLEAR_LOC_URL + "?";
        ArrayList<String> params = new ArrayList<>();
        StringBuilder uri = new StringBuilder(CLEAR_URL);
        String fullUrl = HttpManager.appendSignedParams(uri,params);
        HashMap<String,String> headers = new HashMap<>();
        headers.put("access_token",accessToken);
        HttpManager.getInstance(context).getWithHeaders(fullUrl,headers,
                new ClearLocationResponseListener(this),
                new ClearLocationErrorListener(this));
    }
}
