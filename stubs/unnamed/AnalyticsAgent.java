// Stand-in for the analytics SDK's agent (the SDK is not available): it only remembers that
// init was called; the user id and channel go nowhere.
package unnamed;

import android.content.Context;

public class AnalyticsAgent {
    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();
    private boolean initialized;

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug, boolean log, boolean crash, boolean pageView) {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setUserId(String userId) {
    }

    public void setChannel(String channel) {
    }
}
