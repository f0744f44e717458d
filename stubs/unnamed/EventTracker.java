// Stand-in for the analytics SDK's event recorder (the SDK is not available): events are dropped.
package unnamed;

import java.util.Map;

public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
    }

    public void onEvent(String eventId, Map params) {
    }
}
