package unnamed;

/**
 * WatcherTask polls this through isOk once a second, starting one second after polling begins.
 */
public interface Watcher {

    /**
     * Start watching.
     */
    void start(Object... params);

    /**
     * Get the current watch result.
     */
    boolean isOk();
}
