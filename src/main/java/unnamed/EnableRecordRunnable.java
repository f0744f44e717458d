/*
 * Turns the broadcast input board's record button back on when run, reaching it through the
 * board's input bar.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class EnableRecordRunnable implements Runnable
{
    final BroadcastChatInputBoard board;
    
    public EnableRecordRunnable(BroadcastChatInputBoard broadcastChatInputBoard) {
        this.board = broadcastChatInputBoard;
    }
    
    @Override
    public void run() {
        this.board.getInputBar().setRecordBtnEnable(true);
    }
}
