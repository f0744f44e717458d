/*
 * Click listener that tells the camera board's action listener that editing has finished.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

public class CameraClickListener implements View.OnClickListener {

    final InputBoardCamera camera;

    public CameraClickListener(InputBoardCamera camera) {

        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        // There may be no action listener, and then the click is ignored.
        if (InputBoardCamera.getActionListener(camera) != null) {
            InputBoardCamera.getActionListener(camera).onEditFinished();
        }
    }
}
