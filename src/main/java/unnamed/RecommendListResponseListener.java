/*
 * Turns the recommend-list reply into anonymity recommend sessions. A reply with errcode 0 and
 * data updates the default count and the notification backoff. It then either flags an empty
 * result or creates one session per parsed user and shows the list. In both cases the peer ids of
 * the stored recommend sessions are saved and requesting is cleared. Other error codes and JSON
 * failures go to onRecommendFailed.
 */
package unnamed;

import com.android.volley.Response;
import com.prirara.msg.db.entity.AnonymityUserEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class RecommendListResponseListener implements Response.Listener {
    final AnonymityActivity activity;
    final boolean quickMatch;

    public RecommendListResponseListener(AnonymityActivity activity, boolean z) {
        this.activity = activity;
        this.quickMatch = z;
    }

    @Override
    public void onResponse(Object obj) {
        parseRecommendList((String) obj);
    }

    public void parseRecommendList(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.optInt("errcode") == 0) {
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    // Missing server values fall back to defaults: default_count to 7,
                    // push_interval to 0 and push_daily_time to an empty string.
                    SettingEntity.saveCount(data.optInt("default_count", 7));
                    int pushInterval = data.optInt("push_interval", 0);
                    String pushDailyTime = data.optString("push_daily_time", "");
                    NotificationBackoff.setBackoffInterval(pushInterval);
                    NotificationBackoff.setBackoffTime(pushDailyTime);
                    // If "list" is missing, getJSONArray throws. An empty list posts a ChatEvent
                    // and marks the match as found nobody, so finishing it shows the match error.
                    JSONArray list = data.getJSONArray("list");
                    if (list == null || list.length() <= 0) {
                        EventBus.getDefault().postSticky(new ChatEvent());
                        AnonymityActivity.setQuickMatchPending(activity, true);
                    } else {
                        int length = list.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject item = list.getJSONObject(i);
                            AnonymityUserEntity anonymityUser = AnonymityUserEntity.parseAnonymousEntityFromJson(item);
                            // An entry that fails to parse ends the loop, so entries after it get
                            // no session, while the ones before it keep theirs.
                            if (anonymityUser == null) {
                                break;
                            }
                            String peerJson = item.toString();
                            // Each session stores two JSON strings: the peer's raw entry and a
                            // local user built with that peer's distance.
                            String localUserJson = AnonymityUserEntity.buildJsonFromAnonymityEntity(AnonymityUserFactory.createLocalUser(anonymityUser.getDistance())).toString();
                            SessionEntity session = IMSessionManager.instance().createAnonymityRecommendSession(anonymityUser.getPeerId(), localUserJson, peerJson);
                            // A quick match stores its session only when the reply holds exactly
                            // one user; with two or more users no quick match session is set.
                            if (this.quickMatch && length == 1) {
                                AnonymityActivity.setQuickMatchSession(activity, session);
                            }
                        }
                        AppLogger.error(AnonymityActivity.getLogTag(), "getRecommendList# success size :" + list.length());
                        // Pending is cleared only for quick matches that got results, before
                        // showRecommendList receives the same flag.
                        if (this.quickMatch) {
                            AnonymityActivity.setQuickMatchPending(activity, false);
                        }
                        AnonymityActivity.showRecommendList(activity, this.quickMatch);
                        // If the anonymity session item exists, its time is set to now and the
                        // session is saved, so it reflects the new recommendations.
                        String anonymitySessionItemSessionKey = IMSessionManager.instance().getAnonymitySessionItemSessionKey();
                        SessionEntity itemSession = IMSessionManager.instance().findSession(anonymitySessionItemSessionKey);
                        if (itemSession != null) {
                            IMSessionManager.instance().updateAnonymitySessionItem(System.currentTimeMillis());
                            IMSessionManager.instance().updateSession(itemSession);
                        }
                    }
                    // The id list comes from IMSessionManager's recommend list as it stands after
                    // the sessions above were created, not from the JSON array.
                    List<SessionEntity> anonymityRecommendList = IMSessionManager.instance().getAnonymityRecommendList();
                    List<Long> peerIds = new ArrayList<>();
                    int size = anonymityRecommendList.size();
                    for (int i = 0; i < size; i++) {
                        peerIds.add(anonymityRecommendList.get(i).getPeerId());
                    }
                    AnonymityManager.getInstance().saveLastIdList(peerIds);
                    AnonymityActivity.setRequesting(activity, false);
                } else {
                    AnonymityActivity.onRecommendFailed(activity);
                }
            } else {
                AnonymityActivity.onRecommendFailed(activity);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing data or list key, ends here as a failed recommendation.
            e.printStackTrace();
            AnonymityActivity.onRecommendFailed(activity);
        } finally {
            // Runs after success, failure and exceptions alike, with the same quickMatch flag the
            // request was made with.
            AnonymityActivity.onRequestFinished(activity, this.quickMatch);
        }
    }
}
