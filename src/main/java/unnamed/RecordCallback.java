/*
 * Drives voice recording from the record button's touch events. It creates the board's
 * VoiceRecorder on first use and wires an AudioRecordListener back to this callback. Start,
 * cancel, finish, reset and too-short events then update the recorder popup and the button label.
 * The saving flag is shared with AudioRecordListener: it becomes true when a recording is stored
 * and is cleared when a new recording starts.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;
import com.selravik.wheetalk.app.common.input.widget.RecordButton;

public class RecordCallback implements RecordButton.TouchListener {

    final BroadcastChatInputBoard board;
    /**
     * Set by AudioRecordListener.onRecordFinished for a stored recording; while it is true,
     * onReset does not show the save tip.
     */
    boolean saving;

    public RecordCallback(BroadcastChatInputBoard board) {
        this.board = board;
        saving = false;
    }

    @Override
    public void onRecordStart() {
        // Audio send stays off until RecordEnableTask runs for a stored recording.
        board.getInputBar().setAudioSendEnable(false);
        // The recorder persists between recordings; InputBarCallback.onBackwardClicked nulls it,
        // which makes this branch build a new recorder and listener.
        if (BroadcastChatInputBoard.getVoiceRecorder(board) == null) {
            BroadcastChatInputBoard.setVoiceRecorder(board, new VoiceRecorder(board.getContext(), board.getInputBar()));
            BroadcastChatInputBoard.getVoiceRecorder(board).setRecordListener(new AudioRecordListener(this));
        }
        saving = false;
        BroadcastChatInputBoard.getVoiceRecorder(board).showTip(board.getResources().getString(R.string.record_popup_normal_save));
        BroadcastChatInputBoard.getVoiceRecorder(board).startRecord();
    }

    @Override
    public void onCancelEnd() {
        if (BroadcastChatInputBoard.getVoiceRecorder(board) != null && BroadcastChatInputBoard.getVoiceRecorder(board).isPopupShowing()) {
            BroadcastChatInputBoard.getVoiceRecorder(board).showCancelTip(board.getResources().getString(R.string.record_popup_cancel_multi), true);
        }
    }

    @Override
    public void onCancel() {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "onDoodleCancel: ");
        if (BroadcastChatInputBoard.getVoiceRecorder(board) != null) {
            // A cancel after something was recorded is handled as a finish (stopRecord); with
            // nothing recorded, the recording is cancelled and its popup closed.
            if (BroadcastChatInputBoard.getVoiceRecorder(board).hasRecorded()) {
                onFinish();
            } else {
                BroadcastChatInputBoard.getVoiceRecorder(board).cancelRecord();
                BroadcastChatInputBoard.getVoiceRecorder(board).dismissPopup();
            }
        }
    }

    @Override
    public void onFinish() {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "onFinish: ");
        if (BroadcastChatInputBoard.getVoiceRecorder(board) != null) {
            BroadcastChatInputBoard.getVoiceRecorder(board).stopRecord();
            BroadcastChatInputBoard.getVoiceRecorder(board).dismissPopup();
        }
        // After stopRecord the recorder is checked again, and only with a recording is the
        // re-record label posted 30 ms later by RecordRetryTask.
        if (BroadcastChatInputBoard.getVoiceRecorder(board) != null && BroadcastChatInputBoard.getVoiceRecorder(board).hasRecorded()) {
            board.postDelayed(new RecordRetryTask(this), 30L);
        }
    }

    @Override
    public void onReset() {
        // The button label changes on every reset, but the save tip comes back only while no
        // recording has been stored.
        board.getInputBar().setRecordBtnText(R.string.btn_recoding_muti);
        if (BroadcastChatInputBoard.getVoiceRecorder(board) != null && !saving) {
            BroadcastChatInputBoard.getVoiceRecorder(board).showTip(board.getResources().getString(R.string.record_popup_normal_save));
        }
    }

    @Override
    public void onTooShort() {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "onTooShort: ");
        // Same handling as a recording of 1000 or less in AudioRecordListener.onRecordFinished.
        BroadcastChatInputBoard.postLayoutRunnables(board);
    }
}
