/*
 * Polls a list of Watchers once a second on a java.util.Timer thread through WatcherTask, starting
 * one second after startPolling. Each watcher starts as soon as it is added. When all report ok
 * the callback fires, and without keepAlive polling then stops.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class WatcherPoller {

    static final String TAG = WatcherPoller.class.getSimpleName();

    List<Watcher> watchers;
    WatchCallback callback;
    boolean keepAlive;

    private Timer timer;

    public WatcherPoller() {
        this(false);
    }

    public WatcherPoller(boolean keepAlive) {
        this.keepAlive = keepAlive;
        this.timer = new Timer();
        this.watchers = new ArrayList<>();
    }

    public void addWatcher(Watcher watcher, Object... params) {
        watchers.add(watcher);
        watcher.start(params);
    }

    public void setCallback(WatchCallback callback) {
        this.callback = callback;
    }

    public void startPolling() {
        timer.schedule(new WatcherTask(this), 1000, 1000);
    }

    public void stopPolling() {
        if (timer != null) {
            timer.cancel();
            // The timer and watcher list are discarded, so a poller cannot be started again
            // afterwards.
            timer = null;
        }
        if (watchers != null) {
            watchers.clear();
            watchers = null;
        }
    }

    public interface WatchCallback {
        void onWatchersReady();
    }
}
