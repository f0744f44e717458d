package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

/**
 * Shows the "record too short" tip through the board's record listener.
 */
public class RecordTooShortRunnable implements Runnable
{
    final BroadcastChatInputBoard board;
    
    public RecordTooShortRunnable(BroadcastChatInputBoard broadcastChatInputBoard) {
        this.board = broadcastChatInputBoard;
    }
    
    @Override
    public void run() {
        // Passes the text with true as the second argument. With no listener set, nothing happens.
        if (BroadcastChatInputBoard.getRecordListener(this.board) != null) {
            BroadcastChatInputBoard.getRecordListener(this.board).onRecordTip(this.board.getResources().getString(R.string.record_too_short), true);
        }
    }
}
