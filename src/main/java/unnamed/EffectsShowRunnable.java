/*
 * Deferred step of opening the effects panel, posted by InputBarListener after it hides the
 * keyboard. It shows the effects view in place of the emoticon pager and indicator, then resolves
 * the current effect and marks its id selected in the pager. It switches the input bar to edit or
 * effects mode depending on whether an effect exists, and finally draws the effect with the
 * current text.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBarCamera;
import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

class EffectsShowRunnable implements Runnable {

    final InputBarListener listener;

    EffectsShowRunnable(InputBarListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        InputBoardCamera.getEffectsView(listener.camera).setVisibility(View.VISIBLE);
        InputBoardCamera.getEmoticonPager(listener.camera).setVisibility(View.GONE);
        InputBoardCamera.getIndicator(listener.camera).setVisibility(View.GONE);

        InputBoardCamera.showPickerOf(listener.camera);

        // The effect and its id must be resolved here, before the code below reads them.
        InputBoardCamera.resolveEffectOf(listener.camera);

        InputBoardCamera.getEffectsView(listener.camera).getEffectsViewPager().setItemSelectedByEffectId(InputBoardCamera.getEffectIdOf(listener.camera));

        //if effect!=null,then need show special effects
        if (InputBoardCamera.getEffectOf(listener.camera) == null) {
            // With no effect, the bar uses plain edit mode. Otherwise it uses effects mode, with
            // the effect's description as the input hint.
            InputBoardCamera.getInputBarOf(listener.camera).switchMode(InputBarCamera.Mode.EDIT);
        } else {
            InputBoardCamera.getInputBarOf(listener.camera).switchModeWithHint(InputBarCamera.Mode.EFFECTS, InputBoardCamera.getEffectOf(listener.camera).getDescription());
        }

        InputBoardCamera.getEffectsView(listener.camera).getEffectsViewPager().setItemSelectedByEffectId(InputBoardCamera.getEffectIdOf(listener.camera));
        InputBoardCamera.showEffect(
                listener.camera,
                InputBoardCamera.getEffectOf(listener.camera),
                StringUtils.removeLineBreaks(InputBoardCamera.getInputBarOf(listener.camera).getEditContainer().getText().toString().trim())
        );
    }
}
