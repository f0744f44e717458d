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
        // Passes the text with true as the second argument. With no voice recorder, nothing happens.
        if (BroadcastChatInputBoard.getVoiceRecorder(this.board) != null) {
            BroadcastChatInputBoard.getVoiceRecorder(this.board).showCancelTip(this.board.getResources().getString(R.string.record_too_short), true);
        }
    }
}
