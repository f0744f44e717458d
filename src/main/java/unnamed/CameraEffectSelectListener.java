/*
 * Handles effect picks on the camera board. It stores the effect and its id on the board, resets
 * the board's effect id state, then posts an ApplyEffectRunnable that redraws the preview 300 ms
 * later.
 */
package unnamed;

import com.selravik.effects.animate.model.Effect;
import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;
import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

public class CameraEffectSelectListener implements EffectsViewPager.OnEffectSelectedListener {

    final InputBoardCamera camera;

    public CameraEffectSelectListener(InputBoardCamera camera) {

        this.camera = camera;
    }

    @Override
    public void onEffectSelected(int groupId, Effect effect, int position) {
        InputBoardCamera.setEffectRequested(camera, true);

        // Only the first item of the first group maps to the pager's default effect with id -1.
        // For example, group 0 position 3 keeps the picked effect.
        if (position == 0 && groupId == 0) {
            InputBoardCamera.setEffect(camera, InputBoardCamera.getEffectsView(camera).getEffectsViewPager().getDefaultEffect());
            InputBoardCamera.setEffectId(camera, -1);
        } else {
            InputBoardCamera.setEffect(camera, effect);
            InputBoardCamera.setEffectId(camera, InputBoardCamera.getEffectOf(camera).getId());
        }

        camera.resetEffectId();
        camera.postDelayed(new ApplyEffectRunnable(this), 300);
    }
}
