/*
 * Makes the board's picker container visible when run. BoardEditTouchListener and InputBarCallback
 * hide it again through board.hidePicker.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class BoardShowPickerTask implements Runnable {

    final BroadcastChatInputBoard board;

    public BoardShowPickerTask(BroadcastChatInputBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.getPickerContainer().setVisibility(View.VISIBLE);
    }
}
