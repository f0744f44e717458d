/*
 * Deferred step of opening the emoticon panel, posted by InputBarListener 100 ms after it hides
 * the keyboard. It shows the picker container with the emoticon pager and indicator, hides the
 * effects view, then shows the picker.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

class EmoticonShowRunnable implements Runnable {

    final InputBarListener listener;

    EmoticonShowRunnable(InputBarListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        InputBoardCamera.getPickerContainerOf(listener.camera).setVisibility(View.VISIBLE);
        InputBoardCamera.getEffectsView(listener.camera).setVisibility(View.GONE);
        InputBoardCamera.getEmoticonPager(listener.camera).setVisibility(View.VISIBLE);
        InputBoardCamera.getIndicator(listener.camera).setVisibility(View.VISIBLE);

        InputBoardCamera.showPickerOf(listener.camera);
    }
}
