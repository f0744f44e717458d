/*
 * Click listener for one tab in the effects group bar. Each tab gets its own instance carrying its
 * index and group. A click forwards both to the controller's group-click listener when one is set.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.animate.model.EffectGroup;
import com.selravik.wheetalk.app.common.input.widget.EffectsGroupController;

public class EffectsGroupTabClickListener implements View.OnClickListener {

    final EffectsGroupController controller;

    final int index;

    final EffectGroup group;

    public EffectsGroupTabClickListener(EffectsGroupController controller, int index, EffectGroup group) {

        this.controller = controller;
        this.index = index;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (EffectsGroupController.getOnGroupClickListener(controller) != null) {
            EffectsGroupController.getOnGroupClickListener(controller).onGroupClick(index, group);
        }
    }
}
