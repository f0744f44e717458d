/*
 * Animation callback for the camera board. When the animation ends, it passes index to
 * setVisibilityDirect and then tells the board's action listener, if one is set, that the picker
 * is hidden. Start and cancel do nothing, so a cancelled animation neither applies index nor
 * notifies the listener.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

public class InputBoardAnimListener implements ViewPropertyAnimatorListener {

    final InputBoardCamera camera;

    final int index;

    public InputBoardAnimListener(InputBoardCamera inputBarCamera, int index) {

        this.camera = inputBarCamera;
        this.index = index;
    }

    @Override
    public void onAnimationStart(View view) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(View view) {
        InputBoardCamera.setVisibilityDirect(camera, index);

        if (InputBoardCamera.getActionListener(camera) != null) {
            InputBoardCamera.getActionListener(camera).onPickerHidden();
        }
    }

    @Override
    public void onAnimationCancel(View view) {
        // do nothing
    }
}
