/*
 * On a click in the edit container, it restarts the input display and switches the input bar to
 * edit mode. It then hides the effects, emoticon and picker views and posts
 * EditClickDelayRunnable, which opens the keyboard 150 ms later.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBarCamera;
import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

public class EditContainerClickListener implements View.OnClickListener {

    final InputBoardCamera camera;

    public EditContainerClickListener(InputBoardCamera camera) {

        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        AppLogger.debug(InputBoardCamera.getLogTag(), "editcontainer onclick");
        InputBoardCamera.getInputDisplayOf(camera).restart();

        InputBoardCamera.getInputBarOf(camera).switchMode(InputBarCamera.Mode.EDIT);
        // INVISIBLE keeps these panels' layout space, while GONE on the picker container gives its
        // space up.
        InputBoardCamera.getEffectsView(camera).setVisibility(View.INVISIBLE);
        InputBoardCamera.getEmoticonPager(camera).setVisibility(View.INVISIBLE);
        InputBoardCamera.getPickerContainerOf(camera).setVisibility(View.GONE);

        InputBoardCamera.getEditTextOf(camera).postDelayed(new EditClickDelayRunnable(this), 150);
    }
}
