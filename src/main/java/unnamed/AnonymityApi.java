/*
 * Builds and sends the HTTP requests for the anonymous-chat feature. Each method puts an access
 * token into one map and any request fields into a second map, appends a fixed path to the API
 * base URL, and passes all of it to the shared HttpManager instance together with the caller's
 * Volley listeners. Results and errors reach the caller only through those listeners, since the
 * methods return nothing and keep no state. Most methods read the token from AccountManager, but
 * the match request takes IMLoginManager's login token instead.
 */
package unnamed;

import com.android.volley.Response;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.selravik.wheetalk.app.ApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnonymityApi {

	/**
	 * 获取标签列表
	 */
	public void fetchTagList(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		// 构造请求参数
		Map<String, String> params = new HashMap<>();
		// The token is read again on each call rather than cached, so every request carries
		// whatever token AccountManager holds at that moment.
		params.put("access_token", AccountManager.getInstance().getAccessToken());
		String url = AppContextHolder.getApiBaseUrl() + "/anonymities/tag_list.json";
		// Unlike the other calls, this one passes null where they pass a data map, and its
		// listener receives the response as a JSONObject rather than a String.
		HttpManager.getInstance(ApplicationContext.getInstance()).requestJson(url, params, null, responseListener, errorListener);
	}

	/**
	 * 获取设置
	 */
	public void fetchSetting(Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
		// 构造请求参数
		Map<String, String> params = new HashMap<>();
		params.put("access_token", AccountManager.getInstance().getAccessToken());
		String url = AppContextHolder.getApiBaseUrl() + "/anonymities/get_setting.json";
		// The data map is empty, so the token is the only parameter sent.
		HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(url, params, new HashMap<String, String>(), responseListener, errorListener);
	}

	/**
	 * 远程匹配
	 */
	public void requestMatch(int count, List<Long> notInList, String gender, int minAgeExpected, int maxAgeExpected, int location,
	                         Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
		// 构造请求参数
		Map<String, String> urlParams = new HashMap<>();
		// The token comes from the IM login manager here, not from AccountManager as in the other
		// methods.
		urlParams.put("access_token", IMLoginManager.instance().getLoginToken());
		Map<String, String> data = new HashMap<>();
		data.put("count", String.valueOf(count));
		data.put("location", String.valueOf(location));
		// Ids are joined with commas and no trailing comma, so [3, 8, 12] becomes "3,8,12". An
		// empty list still sends an empty value, while null leaves the field out.
		if (notInList != null) {
			StringBuilder str = new StringBuilder();
			int size = notInList.size();
			for (int i = 0; i < size; i ++) {
				str.append(notInList.get(i));
				if (i != (size - 1)) {
					str.append(",");
				}
			}
			//非必需
			data.put("not_in_list", str.toString());
		}
		// A null gender leaves the field out, so no gender filter is sent.
		if (gender != null) {
			data.put("gender_expected", gender);
		}
		// A negative age means no bound and the field is omitted; 0 is still sent. For example,
		// (-1, 30) sends only max_age_expected=30.
		if (minAgeExpected >= 0) {
			data.put("min_age_expected", String.valueOf(minAgeExpected));
		}
		if (maxAgeExpected >= 0) {
			data.put("max_age_expected", String.valueOf(maxAgeExpected));
		}

		String url = AppContextHolder.getApiBaseUrl() + "/anonymities/match.json";
		// Both maps go to getWithQuery: urlParams holds the token and data holds the match
		// filters.
		HttpManager.getInstance(ApplicationContext.getInstance()).getWithQuery(url, urlParams, data, responseListener, errorListener);
	}

	/**
	 * 设置标签
	 */
	public void setTag(String tagName, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
		// 构造请求参数
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("access_token", AccountManager.getInstance().getAccessToken());
		Map<String, String> data = new HashMap<>();
		data.put("tag_name", tagName);

		String url = AppContextHolder.getApiBaseUrl() + "/anonymities/set_tag.json";
		// Sends a POST to set_tag.json carrying the token and the tag name.
		HttpManager.getInstance(ApplicationContext.getInstance()).postWithHeaders(url, urlParams, data, responseListener, errorListener);
	}

	/**
	 * 设置标签
	 */
	public void setTagWithCode(String tagName, int lockCode
		, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
		// 构造请求参数
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("access_token", AccountManager.getInstance().getAccessToken());
		Map<String, String> data = new HashMap<>();
		data.put("tag_name", tagName);
		// Uses the same endpoint as setTag, but the int lockCode is also sent as a string under
		// the key tag_id.
		data.put("tag_id", String.valueOf(lockCode));

		String url = AppContextHolder.getApiBaseUrl() + "/anonymities/set_tag.json";
		HttpManager.getInstance(ApplicationContext.getInstance()).postWithHeaders(url, urlParams, data, responseListener, errorListener);
	}

	/**
	 * 设置头像
	 */
	public void uploadAvatar(int defaultAvatar, byte[] avatarData, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
		// 构造请求参数
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("access_token", AccountManager.getInstance().getAccessToken());
		Map<String, String> data = new HashMap<>();
		data.put("default_avatar", String.valueOf(defaultAvatar));

		String url = AppContextHolder.getApiBaseUrl() + "/anonymities/setting.json";
		// The avatar bytes are sent as a multipart upload along with default_avatar. The endpoint
		// is the same setting.json that setDefaultAvatar posts to without image data.
		HttpManager.getInstance(ApplicationContext.getInstance()).uploadMultipart(url, urlParams, data, avatarData, null, responseListener, errorListener);
	}

	/**
	 * 设置默认头像
	 */
	public void setDefaultAvatar(int defaultAvatar, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
		// 构造请求参数
		Map<String, String> urlParams = new HashMap<>();
		urlParams.put("access_token", AccountManager.getInstance().getAccessToken());
		Map<String, String> data = new HashMap<>();
		data.put("default_avatar", String.valueOf(defaultAvatar));

		String url = AppContextHolder.getApiBaseUrl() + "/anonymities/setting.json";
		// Posts only the default avatar index, with no image bytes; a null is passed in the slot
		// before the listeners.
		HttpManager.getInstance(ApplicationContext.getInstance()).postWithHeadersTagged(url, urlParams, data, null, responseListener, errorListener);
	}
}
