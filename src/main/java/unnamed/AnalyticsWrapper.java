/*
 * Static entry points that forward session, event and user calls to the analytics singletons.
 * Every call except init first checks that AnalyticsAgent reports itself initialized, so a call
 * made before init is dropped without notice. Every call, init included, catches any Exception and
 * only prints its stack trace, so an analytics Exception does not reach the caller.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class AnalyticsWrapper {
    private static final String TAG = AnalyticsWrapper.class.getSimpleName();

    public static void pauseSession() {
        try {
            if (AnalyticsAgent.getInstance().isInitialized()) {
                SessionManager.getInstance().onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init(final Context context, final boolean debugMode, final boolean enablePageView) {
        try {
            // The single debugMode flag is passed for three of the agent's flags, while
            // enablePageView goes through on its own.
            AnalyticsAgent.getInstance().init(context, debugMode, debugMode, debugMode, enablePageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(final String eventId) {
        try {
            if (AnalyticsAgent.getInstance().isInitialized()) {
                EventTracker.getInstance().onEvent(eventId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * params is handed on as the same raw Map, with no copy or check here.
     */
    public static void onEventWithParams(final String eventId, final Map params) {
        try {
            if (AnalyticsAgent.getInstance().isInitialized()) {
                EventTracker.getInstance().onEvent(eventId, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeSession() {
        try {
            if (AnalyticsAgent.getInstance().isInitialized()) {
                SessionManager.getInstance().onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(String userId) {
        try {
            if (AnalyticsAgent.getInstance().isInitialized()) {
                AnalyticsAgent.getInstance().setUserId(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setChannel(String channel) {
        try {
            if (AnalyticsAgent.getInstance().isInitialized()) {
                AnalyticsAgent.getInstance().setChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
