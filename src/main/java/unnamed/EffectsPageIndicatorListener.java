/*
 * Drives the fragment's page indicator from pager events. A group change resets the dot count to
 * that group's page count, and a page change inside the group moves the selected dot.
 */
package unnamed;

import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;

class EffectsPageIndicatorListener implements EffectsViewPager.PageChangeListener {

    final EffectsFragment fragment;

    EffectsPageIndicatorListener(EffectsFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * Changes of overall position need no indicator update.
     */
    @Override
    public void onPageChanged(int position, int groupIndex, int pageIndex, int pageCount, int totalPageCount) {

    }

    @Override
    public void onGroupChanged(int pageCount, int groupIndex) {
        fragment.effectsIndicator.setCount(pageCount);
    }

    @Override
    public void onPageInGroupChanged(int pageIndex, int pageCount) {
        fragment.effectsIndicator.setSelectedIndex(pageIndex);
    }
}
