// Stand-in for the analytics SDK's session tracker (the SDK is not available): does nothing.
package unnamed;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
