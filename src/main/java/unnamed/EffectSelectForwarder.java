/*
 * Passes effect selections from the fragment's pager to whatever callback the fragment holds when
 * the event arrives. Because of this, the callback can be set after the view is built.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;
import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;

class EffectSelectForwarder implements EffectsViewPager.OnEffectSelectedListener {

    final EffectsFragment fragment;

    EffectSelectForwarder(EffectsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onEffectSelected(int groupId, Effect effect, int position) {
        if(fragment.listener != null){
            fragment.listener.onEffectSelected(groupId,effect,position);
        }
    }
}
