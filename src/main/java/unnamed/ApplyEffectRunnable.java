/*
 * Deferred task that redraws the camera board's current effect using the input text, trimmed and
 * stripped of line breaks. CameraEffectSelectListener posts it after storing the chosen effect.
 */
package unnamed;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

class ApplyEffectRunnable implements Runnable {

    final CameraEffectSelectListener listener;

    ApplyEffectRunnable(CameraEffectSelectListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        InputBoardCamera.showEffect(listener.camera,
                InputBoardCamera.getEffectOf(listener.camera),
                StringUtils.removeLineBreaks(InputBoardCamera.getInputBarOf(listener.camera).getEditContainer().getText().toString().trim()));
    }
}
