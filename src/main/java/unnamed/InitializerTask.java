/*
 * Watcher whose start asks EmoticonManager to prepare with the application context. isOk returns
 * false until markReady is called, and this task is handed to the EmoticonSetListener.
 */
package unnamed;

import com.selravik.wheetalk.app.ApplicationContext;

public class InitializerTask implements Watcher {

    private boolean ready;

    @Override
    public void start(Object... params) {
        EmoticonManager.getInstance().prepare(ApplicationContext.getInstance(), new EmoticonSetListener(this));
    }

    public void markReady() {
        ready = true;
    }

    @Override
    public boolean isOk() {
        return ready;
    }
}
