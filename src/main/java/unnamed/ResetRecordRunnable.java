package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

/**
 * Returns the record button to its normal label and turns off audio send.
 */
public class ResetRecordRunnable implements Runnable
{
    final BroadcastChatInputBoard board;
    
    public ResetRecordRunnable(BroadcastChatInputBoard broadcastChatInputBoard) {
        this.board = broadcastChatInputBoard;
    }
    
    @Override
    public void run() {
        BroadcastChatInputBoard.getInputDisplay(this.board).setRecordBtnText(R.string.btn_normal);
        BroadcastChatInputBoard.getInputDisplay(this.board).setAudioSendEnable(false);
        // Only when a record listener is set is the record button disabled and the listener told;
        // cancel always comes before end.
        if (BroadcastChatInputBoard.getRecordListener(this.board) != null) {
            BroadcastChatInputBoard.getInputDisplay(this.board).setRecordBtnEnable(false);
            if (BroadcastChatInputBoard.getRecordListener(this.board) != null) {
                BroadcastChatInputBoard.getRecordListener(this.board).onRecordCancel();
                BroadcastChatInputBoard.getRecordListener(this.board).onRecordEnd();
            }
        }
    }
}
