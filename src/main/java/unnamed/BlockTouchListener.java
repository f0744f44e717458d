/*
 * Touch listener that consumes every touch event on its view, so the view's own handling and the
 * views beneath it never see the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

public class BlockTouchListener implements View.OnTouchListener {

    final InputBoardCamera camera;

    public BlockTouchListener(InputBoardCamera camera) {

        this.camera = camera;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //do nothing, consume the touch event
        return true;
    }
}
