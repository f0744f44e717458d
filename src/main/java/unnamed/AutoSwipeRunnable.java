/*
 * Moves an AutoSwipeViewPager forward one page with animation, then reposts itself on the pager's
 * handler every 5000 ms until it is removed from that handler.
 */
package unnamed;

import com.selravik.wheetalk.widget.AutoSwipeViewPager;

public class AutoSwipeRunnable implements Runnable {
    final AutoSwipeViewPager pager;

    public AutoSwipeRunnable(AutoSwipeViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        int nextItem = pager.getCurrentItem() + 1;
        // This is 0 only when the current item was -1; the pager then jumps to the middle of the
        // repeated range, e.g. 4 pages × repeatFactor 10 / 2 = item 20.
        if (nextItem == 0) {
            nextItem = pager.getCount() * EmoticonPagerAdapter.repeatFactor / 2;
        }
        pager.setCurrentItem(nextItem, true);
        AutoSwipeViewPager.getSwipeHandler(pager).postDelayed(this, 5000L);
    }
}
