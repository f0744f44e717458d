/*
 * Calls DoodlePager.refreshViews on the captured pager when run.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodlePager;

public class PagerUpdateTask implements Runnable {
    final DoodlePager pager;

    public PagerUpdateTask(DoodlePager pager) {
        this.pager = pager;
    }

    public void run() {
        DoodlePager.refreshViews(pager);
    }
}
