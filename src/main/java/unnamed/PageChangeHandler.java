/*
 * Page-change listener for a DoodlePager that maps a flat page position to a texture set and an
 * offset within it. On selection it walks the sets in order and keeps a running total of their
 * countSetPages results. At the first set whose count plus that total exceeds the position, it
 * stores the set index and offset and calls onPageSelected. It then always reports onTouchPage and
 * onPageScrolled. Without a listener, nothing happens.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.selravik.effects.doodle.model.TextureSet;
import com.selravik.effects.doodle.widget.DoodlePager;

public class PageChangeHandler implements ViewPager.OnPageChangeListener {
    final DoodlePager pager;

    public PageChangeHandler(DoodlePager pager) {
        this.pager = pager;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        if (DoodlePager.getPageChangeListener(pager) != null) {
            int previewSetWholePageCount = 0;
            // Find the texture set that holds the selected page.
            for (int i = 0; i < DoodlePager.getTextureSets(pager).size(); i++) {
                TextureSet set = DoodlePager.getTextureSets(pager).get(i);
                int setPageCount = DoodlePager.countSetPages(pager, set, 3);
                DoodlePager.setSelectedPage(pager, setPageCount);
                // Example: sets of 2 and 3 pages at position 3. Set 0 gives 2 > 3, false, so the
                // total becomes 2. Set 1 gives 3 + 2 > 3, so the index is 1 and the offset is 1.
                if (DoodlePager.getSelectedPage(pager) + previewSetWholePageCount > position) {
                    DoodlePager.setSelectedIndex(pager, i);
                    DoodlePager.setSelectedSet(pager, position - previewSetWholePageCount);
                    DoodlePager.getPageChangeListener(pager).onPageSelected(
                            DoodlePager.getSelectedSet(pager), i);
                    break;
                }
                previewSetWholePageCount += DoodlePager.getSelectedPage(pager);
            }
            DoodlePager.getPageChangeListener(pager).onTouchPage(position,
                    DoodlePager.getPageCount(pager), DoodlePager.getSelectedSet(pager),
                    DoodlePager.getSelectedPage(pager), DoodlePager.getSelectedIndex(pager));
            DoodlePager.getPageChangeListener(pager).onPageScrolled(
                    DoodlePager.getSelectedSet(pager), DoodlePager.getSelectedPage(pager));
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
