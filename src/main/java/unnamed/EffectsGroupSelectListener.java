/*
 * Bridges the effects group bar to the pager. When a group is clicked, the EffectsView's pager
 * switches to that group's pages, using the clicked groupId as the group index.
 */
package unnamed;

import com.selravik.effects.animate.model.EffectGroup;
import com.selravik.wheetalk.app.common.input.widget.EffectsGroupController;
import com.selravik.wheetalk.app.common.input.widget.EffectsView;

public class EffectsGroupSelectListener implements EffectsGroupController.OnGroupClickListener {

    final EffectsView effectsView;

    public EffectsGroupSelectListener(EffectsView view) {

        this.effectsView = view;
    }

    @Override
    public void onGroupClick(int groupId, EffectGroup group) {
        effectsView.getEffectsViewPager().setCurrentGroup(groupId);
    }
}
