/*
 * Reacts to the input bar's buttons on the camera board. Emoticon and effects clicks switch the
 * bar's mode, hide the keyboard and post the matching show runnable 100 ms later. A keyboard click
 * hides every panel and opens the keyboard at once, and reset restores the board's views. Send and
 * at-message events are ignored here.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBarCamera;
import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

public class InputBarListener implements InputBarCamera.ActionListener {

    final InputBoardCamera camera;

    public InputBarListener(InputBoardCamera camera) {

        this.camera = camera;
    }

    @Override
    public void onEmoticonClick() {
        InputBoardCamera.getInputBarOf(camera).switchMode(InputBarCamera.Mode.EMOTICON);

        // The panel appears only after the delay, once the keyboard hide has been requested.
        camera.hideKeyboard(camera.getContext());

        camera.postDelayed(new EmoticonShowRunnable(this), 100);
    }

    @Override
    public void onEffectsClick() {
        InputBoardCamera.getInputBarOf(camera).switchMode(InputBarCamera.Mode.EFFECTS);

        camera.hideKeyboard(camera.getContext());

        camera.postDelayed(new EffectsShowRunnable(this), 100);
    }

    @Override
    public void onSendClick() {
        // do nothing
    }

    @Override
    public void onAtMessage(int type, int atMsgId) {
    }

    @Override
    public void onKeyboardClick() {
        InputBoardCamera.getInputBarOf(camera).switchMode(InputBarCamera.Mode.NORMAL);

        // INVISIBLE hides the panels while keeping their space; the picker container is set GONE,
        // which gives its space up to the keyboard.
        InputBoardCamera.getEffectsView(camera).setVisibility(View.INVISIBLE);
        InputBoardCamera.getEmoticonPager(camera).setVisibility(View.INVISIBLE);
        InputBoardCamera.getIndicator(camera).setVisibility(View.INVISIBLE);

        InputBoardCamera.getPickerContainerOf(camera).setVisibility(View.GONE);

        camera.requestFocusAndShowKeyboard(InputBoardCamera.getEditTextOf(camera));
    }

    @Override
    public void onReset() {
        InputBoardCamera.resetViewsOf(camera);
    }

}
