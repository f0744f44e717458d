/*
 * On every touch event, whatever its action, closes the board's display and edit mode through
 * closeDisplayAndEdit. It then returns true, so the attached view's own touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class BoardTouchListener implements View.OnTouchListener {

    final BroadcastChatInputBoard board;

    public BoardTouchListener(BroadcastChatInputBoard board) {
        this.board = board;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BroadcastChatInputBoard.closeDisplayAndEdit(board);
        return true;
    }
}
