/*
 * Lazily created singleton that reports a group as spam. It posts the group id, a reason type and
 * an optional comment, with the access token as a header, to a URL built from the API base URL.
 * Results reach the callback through response and error listeners. It also supplies the member
 * limit from IMGroupManager's group config.
 */
package unnamed;

import android.content.Context;

import com.prirara.msg.imservice.manager.IMGroupManager;

import java.util.HashMap;
import java.util.Map;

public class ReportSpamManager {
	static final String TAG = ReportSpamManager.class.getSimpleName();
	private static ReportSpamManager instance;

	private Context context;
	private static String baseDir;
	private static String cacheDir;
	private static String reportFile;

	public static ReportSpamManager getInstance() {
		if (instance == null)
			instance = new ReportSpamManager();
		return instance;
	}

	/**
	 * Must run before reportGroup. It sets the context, the report URL and the cache path.
	 */
	public void init(Context context) {
		this.context = context;
		baseDir = AppContextHolder.getApiBaseUrl();
		cacheDir = StoragePaths.getCacheDir();
        reportFile = baseDir + "/report_spam/groups.json";
	}

	public int getMaxMemberCount() {
		return IMGroupManager.instance().getGroupConfigMaxUserCount(20);
	}

	public void reportGroup(long groupId, int reason, String comment, SelectionCallback callback) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("access_token", AccountManager.getInstance().getAccessToken());
		Map<String, String> params = new HashMap<String, String>();
		params.put("group_id", Long.toString(groupId));
		params.put("reason_type", Integer.toString(reason));
		if (comment != null)
			params.put("reason", comment);
		try {
			HttpManager.getInstance(context).postWithHeaders(
					reportFile,
					headers, 
					params,
					new ReportSpamResponseListener(this, callback),
					new ReportSpamErrorListener(this, callback));
		} catch (Exception err) {
			// A failure thrown while sending reaches the callback with code 4 and the exception
			// text instead of propagating.
			callback.onSelectedWithName(4, err.toString());
		}
	}
}
