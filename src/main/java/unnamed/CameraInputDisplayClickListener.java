package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

/**
 * Reports a click as onEditFinished when an action listener is set, and does nothing otherwise.
 */
public class CameraInputDisplayClickListener implements View.OnClickListener {

    final InputBoardCamera camera;

    public CameraInputDisplayClickListener(InputBoardCamera camera) {

        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        if (InputBoardCamera.getActionListener(camera) != null) {
            InputBoardCamera.getActionListener(camera).onEditFinished();
        }
    }
}
