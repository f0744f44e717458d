/*
 * Turns a click on a grid cell into a pager selection. It first marks the item selected on the
 * EffectsViewPager, then notifies the pager's effect-selected listener, if one is set, with the
 * same group, effect and position.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;
import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;

public class EffectSelectRelay implements EffectsGridAdapter.OnEffectClickListener {

    final EffectsViewPager pager;

    public EffectSelectRelay(EffectsViewPager pager) {

        this.pager = pager;
    }

    @Override
    public void onEffectClick(int groupId, Effect effect, int position) {
        pager.setItemSelected(groupId, position);
        if (EffectsViewPager.getOnEffectSelectedListener(pager) != null) {
            EffectsViewPager.getOnEffectSelectedListener(pager).onEffectSelected(groupId, effect, position);
        }
    }
}
