/*
 * Builds and sends the GET requests for the emoticon pack catalogue and for download statistics.
 * Each method puts the current account's access token in an access_token header and turns its
 * numeric arguments into string query parameters. It then appends a fixed path to the API base URL
 * and hands everything to the shared HttpManager. Results arrive only through the supplied Volley
 * success and error listeners; nothing is returned or stored here.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.HashMap;
import java.util.Map;

public class EmoticonApi {

	/**
	 * 热门表情包
	 * 
	 * @param maxId
     * @param count 数量
     * @param page 页码
     * @param slide is_slide 参数
	 */
	public void fetchHotGroups(long maxId, int count, int page, int slide, Response.Listener<String> success, Response.ErrorListener error) {
        // The header map is rebuilt on every call, so the token is read from AccountManager at
        // request time rather than cached.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", AccountManager.getInstance().getAccessToken());
        
        Map<String, String> params = new HashMap<String, String>();
        // Values go out as decimal strings; for example maxId 0, count 20, page 1 become max_id=0,
        // count=20, page=1.
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));
        params.put("is_slide", String.valueOf(slide));

		HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(AppContextHolder.getApiBaseUrl() + "/emoticons/hot_groups.json", headers, params, success, error);
	}
	
	/**
	 * 获取表情包信息
	 * 
	 * @param id 表情包ID
	 */
	public void fetchGroup(long id, Response.Listener<String> success, Response.ErrorListener error) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", AccountManager.getInstance().getAccessToken());

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(id));
        // Both flags are fixed at 1; callers cannot turn them off.
        params.put("detail", String.valueOf(1));
        params.put("other_groups", String.valueOf(1));

		HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(AppContextHolder.getApiBaseUrl() + "/emoticons/group.json", headers, params, success, error);
	}
	
	/**
	 * 获取表情信息
     * @param id 表情ID
     */
    public void fetchItem(long id, Response.Listener<String> success, Response.ErrorListener error) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", AccountManager.getInstance().getAccessToken());

        Map<String, String> params = new HashMap<String, String>();
        // Only the id is sent here, with no detail flag, unlike fetchGroup.
        params.put("id", String.valueOf(id));

        HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(AppContextHolder.getApiBaseUrl() + "/emoticons/item.json", headers, params, success, error);
    }

	

	/**
     * 最新发布的表情包
     * @param maxId
     * @param count 数量
     * @param page 页码
     */
    public void fetchLatestGroups(long maxId, int count, int page, Response.Listener<String> success, Response.ErrorListener error) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", AccountManager.getInstance().getAccessToken());
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("max_id", String.valueOf(maxId));
        params.put("count", String.valueOf(count));
        params.put("page", String.valueOf(page));

        HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(AppContextHolder.getApiBaseUrl() + "/emoticons/latest_groups.json", headers, params, success, error);
    }
    
    /**
     * Reports a download of pack id to the statistics endpoint; unlike the other methods it uses
     * the getWithQuery overload that takes an extra string, here hot_group_tag, before the
     * listeners.
     */
    public void recordGroupDownload(long id, Response.Listener<String> success, Response.ErrorListener error) {
    	Map<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("access_token", AccountManager.getInstance().getAccessToken());
        params.put("id", String.valueOf(id));
        
        HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(
        		AppContextHolder.getApiBaseUrl() + "/statistics/download_emoticon_group.json", 
        		headers, 
        		params, 
        		"hot_group_tag",
				success, 
				error);
    }
}
