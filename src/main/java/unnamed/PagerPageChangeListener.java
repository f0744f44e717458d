/*
 * Turns the EffectsViewPager's flat page position into a group and a page within that group,
 * stores both on the pager, and reports them to the pager's page-change listener. Each group's
 * page count comes from computePageCount with 6. The loop sums these counts group by group until
 * the running total passes the position.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.selravik.effects.animate.model.EffectGroup;
import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;

public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final EffectsViewPager pager;

    public PagerPageChangeListener(EffectsViewPager pager) {

        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // When no page-change listener is set, nothing is computed, and the pager's group and page
        // indices stay as they were.
        if (EffectsViewPager.getPageChangeListener(pager) != null) {
            int groupCount = 0;

            // find the group that contains the selected page
            for (int i = 0; i < EffectsViewPager.getEffectGroups(pager).size(); i++) {
                EffectGroup group = EffectsViewPager.getEffectGroups(pager).get(i);

                EffectsViewPager.setGroupPageCount(pager, EffectsViewPager.computePageCount(pager, group, 6));

                // Example: groups of 2, 3 and 1 pages, position 3. Group 0 gives 2 > 3, which is
                // false, so groupCount becomes 2. Group 1 gives 3 + 2 > 3, so the result is group
                // 1, page 1.
                if (EffectsViewPager.getGroupPageCount(pager) + groupCount > position) {
                    EffectsViewPager.setCurrentGroupIndex(pager, i);
                    EffectsViewPager.setCurrentPageIndex(pager, position - groupCount);

                    // onGroupChanged fires on every page selection, even when the group has not
                    // changed.
                    EffectsViewPager.getPageChangeListener(pager).onGroupChanged(EffectsViewPager.getGroupPageCount(pager), i);
                    break;
                } else {
                    groupCount += EffectsViewPager.getGroupPageCount(pager);
                }
            }

            // If the position lies past every group, no group matches. These calls then report the
            // previous group and page indices together with the last group's page count.
            EffectsViewPager.getPageChangeListener(pager).onPageChanged(position, EffectsViewPager.getCurrentGroupIndex(pager),
                    EffectsViewPager.getCurrentPageIndex(pager), EffectsViewPager.getGroupPageCount(pager),
                    EffectsViewPager.getTotalPageCount(pager));
            EffectsViewPager.getPageChangeListener(pager).onPageInGroupChanged(EffectsViewPager.getCurrentPageIndex(pager),
                    EffectsViewPager.getGroupPageCount(pager));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
