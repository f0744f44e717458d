/*
 * Forwards page, session, event and user-binding calls to AnalyticsWrapper, with one static method
 * per call. Each forward catches any Exception from the wrapper and logs and saves it through
 * AppLogger, so an analytics failure never reaches the calling screen. initAnalytics passes the
 * debug and crash flags to the wrapper's init.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtil {

    private final static String TAG = AnalyticsUtil.class.getSimpleName();

    public static void initAnalytics(
            Context context, boolean isDebug,
            boolean isCrash) {
        try {
            // 统计初始化
            AnalyticsWrapper.init(context, isDebug, isCrash);
        } catch (Exception e) {
            AppLogger.errorAndSave(TAG, e.toString());
        }
    }


    //start pageview统计
    public static void onPageStart(String channel) {
        try {
            // Page start is recorded by setting the wrapper's channel to the page name, not by
            // sending an event.
            AnalyticsWrapper.setChannel(channel);
        } catch (Exception e) {
            AppLogger.errorAndSave(TAG, e.toString());
        }
    }

    //页面恢复
    public static void onResume() {
        try {
            AnalyticsWrapper.resumeSession();
        } catch (Exception e) {
            AppLogger.errorAndSave(TAG, e.toString());
        }
    }

    //页面暂停
    public static void onPause() {
        try {
            AnalyticsWrapper.pauseSession();
        } catch (Exception e) {
            AppLogger.errorAndSave(TAG, e.toString());
        }
    }

    //end pageview统计
    public static void onPageEnd(String channel) {
        try {
            // Page end sends the channel as a plain event with no parameters.
            AnalyticsWrapper.onEvent(channel);
        } catch (Exception e) {
            AppLogger.errorAndSave(TAG, e.toString());
        }
    }

    //在需要统计的事件处加入,带一个参数
    public static void onEventWithParam(String channel, String key, String val) {
        // The single key/value pair goes into a new map, so both event forms take the same path
        // through onEventWithMap.
        Map<String, String> map = new HashMap<>();
        map.put(key, val);
        onEventWithMap(channel, map);
    }

    public static void onEventWithMap(String channel, Map map) {
        try {
            AnalyticsWrapper.onEventWithParams(channel, map);
        } catch (Exception e) {
            AppLogger.errorAndSave(TAG, e.toString());
        }
    }

    //用户绑定函数
    public static void onEventLabel(String userId){
        try {
            AnalyticsWrapper.setUserId(userId);
        } catch (Exception e) {
            AppLogger.errorAndSave(TAG, e.toString());
        }
    }

}
