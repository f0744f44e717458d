/*
 * Runnable that calls EffectsViewPager.layoutPages on its pager, so that layout work can be posted
 * to run later.
 */
package unnamed;

import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;

public class PagerLayoutRunnable implements Runnable {

    final EffectsViewPager pager;

    public PagerLayoutRunnable(EffectsViewPager pager) {

        this.pager = pager;
    }

    @Override
    public void run() {
        EffectsViewPager.layoutPages(pager);
    }
}
