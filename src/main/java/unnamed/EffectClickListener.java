/*
 * Click handler for one grid cell: it passes that cell's position and effect to the adapter's
 * listener, if one is set, with the adapter's effectIndex read at click time.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.animate.model.Effect;

class EffectClickListener implements View.OnClickListener {
    final EffectsGridAdapter adapter;
    final int position;
    final Effect effect;

    EffectClickListener(EffectsGridAdapter effectsgridadapter, int i, Effect effect)
    {
        adapter = effectsgridadapter;
        position = i;
        this.effect = effect;
    }

    public void onClick(View view)
    {
    	if(adapter.listener != null){
    		adapter.listener.onEffectClick(position, effect, adapter.effectIndex);
    	}
        
    }
}
