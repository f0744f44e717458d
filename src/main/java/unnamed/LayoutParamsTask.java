/*
 * Applies the LayoutParams given at construction to the board's input display when run. The same
 * object is applied, so changes made to it before then take effect.
 */
package unnamed;

import android.view.ViewGroup;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class LayoutParamsTask implements Runnable {

    final BroadcastChatInputBoard board;
    final ViewGroup.LayoutParams params;

    public LayoutParamsTask(BroadcastChatInputBoard broadcastChatInputBoard, ViewGroup.LayoutParams params) {
        this.board = broadcastChatInputBoard;
        this.params = params;
    }

    @Override
    public void run() {
        board.getInputDisplay().setLayoutParams(params);
    }
}
