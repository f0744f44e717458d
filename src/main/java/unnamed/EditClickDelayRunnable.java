/*
 * Second half of a click on the edit field. After the delay set by EditContainerClickListener, it
 * hides the picker container and focuses the edit text with the keyboard shown.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

class EditClickDelayRunnable implements Runnable {

    final EditContainerClickListener outer;

    EditClickDelayRunnable(EditContainerClickListener outer) {

        this.outer = outer;
    }

    @Override
    public void run() {
        InputBoardCamera.getPickerContainerOf(outer.camera).setVisibility(View.GONE);
        outer.camera.requestFocusAndShowKeyboard(InputBoardCamera.getEditTextOf(outer.camera));
    }
}
