/*
 * Reacts to page changes in the pager by updating the indicator and the saved preferences; the
 * scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class EmoticonPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmoticonFragment fragment;

    EmoticonPageChangeListener(final EmoticonFragment emoticonFragment) {
        fragment = emoticonFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each pager page carries its group, its index within the group and its group's page
        // count, and the indicator shows that in-group position.
        final EmoticonPage item = fragment.pageManager.getPage(position);
        if (fragment.indicator != null) {
            fragment.indicator.setCount(item.getPageCount());
            fragment.indicator.setSelectedIndex(item.getPageIndex());
        }
        HighChatPreferences.setEmoticonPageIndex(item.getPageIndex());
        // Only while the tab index is 1 is the category strip moved to the page's group and that
        // group saved.
        if (fragment.tabController.getIndex() == 1) {
            fragment.emoController.setCurrentItem(item.getGroupIndex());//表情滚动到指定位置
            HighChatPreferences.setEmoticonGroupIndex(item.getGroupIndex());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
