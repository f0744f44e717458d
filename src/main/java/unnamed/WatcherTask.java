/*
 * Runs on each tick of WatcherPoller's timer thread, checking watchers in insertion order and
 * logging each check through errorAndSave.
 */
package unnamed;

import java.util.TimerTask;

class WatcherTask extends TimerTask {

    final WatcherPoller poller;

    WatcherTask(WatcherPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        int count = poller.watchers.size();
        for (int i = 0; i < count; i++) {
            Watcher watcher = poller.watchers.get(i);
            AppLogger.errorAndSave(WatcherPoller.TAG,
                    "Watcher: " + watcher.getClass().toString() + " ok: " + watcher.isOk());
            // The scan stops at the first watcher that is not ok. With three watchers where the
            // second fails, the callback is skipped; an empty list never fires it. With keepAlive
            // the callback repeats on every tick while all stay ok.
            if (watcher.isOk()) {
                // All watchers are ok once the last one is reached
                if (i == (count - 1)) {
                    if (poller.callback != null) {
                        poller.callback.onWatchersReady();
                    }
                    if (!poller.keepAlive) {
                        poller.stopPolling();
                    }
                }
            } else {
                break;
            }
        }
    }
}
