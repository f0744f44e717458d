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
        this.board.getInputBar().setRecordBtnText(R.string.btn_normal);
        this.board.getInputBar().setAudioSendEnable(false);
        // Only while a voice recorder exists is the record button disabled and the recording
        // cancelled; the popup closes after the cancel.
        if (BroadcastChatInputBoard.getVoiceRecorder(this.board) != null) {
            this.board.getInputBar().setRecordBtnEnable(false);
            if (BroadcastChatInputBoard.getVoiceRecorder(this.board) != null) {
                BroadcastChatInputBoard.getVoiceRecorder(this.board).cancelRecord();
                BroadcastChatInputBoard.getVoiceRecorder(this.board).dismissPopup();
            }
        }
    }
}
