/*
 * Keeps EffectsView's indicator and group bar in step with its pager. A group change sets the
 * indicator's page count and highlights the group on the bar. A page change inside the group moves
 * the indicator's selected dot.
 */
package unnamed;

import com.selravik.wheetalk.app.common.input.widget.EffectsView;
import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;

public class EffectsViewPageListener implements EffectsViewPager.PageChangeListener {

    final EffectsView effectsView;

    public EffectsViewPageListener(EffectsView view) {

        this.effectsView = view;
    }

    @Override
    public void onPageChanged(int position, int groupIndex, int pageIndex, int pageCount, int totalPageCount) {

    }

    @Override
    public void onGroupChanged(int pageCount, int groupIndex) {
        EffectsView.getIndicator(effectsView).setCount(pageCount);

        // isShown is false when the bar or any of its ancestors is not visible, so a hidden bar is
        // not updated.
        if (EffectsView.getGroupBar(effectsView).isShown()) {
            EffectsView.getGroupBar(effectsView).setCurrentItem(groupIndex);
        }
    }

    @Override
    public void onPageInGroupChanged(int pageIndex, int pageCount) {

        EffectsView.getIndicator(effectsView).setSelectedIndex(pageIndex);
    }
}
