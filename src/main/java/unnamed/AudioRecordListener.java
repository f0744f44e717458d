/*
 * Receives the results of a VoiceRecorder created by RecordCallback and turns them into board
 * updates. Error and permission failures are posted to the input bar as RecordErrorTask and
 * AudioPermissionTask, and both tasks reach the board through this listener's recorder field.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

class AudioRecordListener implements RecordListener {

    final RecordCallback recorder;
    /**
     * Stays null until the first permission failure, then holds the dialog that
     * AudioPermissionTask built, for reuse.
     */
    CommonDialog permissionDialog;

    AudioRecordListener(RecordCallback recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onRecordFinished(String path, String fileMD5, int duration) {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "onOK: duration: " + duration + ",path: " + path + ",fileMD5: " + fileMD5);
        // A duration of 1000 or less is handled like RecordCallback.onTooShort: layout runnables
        // are posted and nothing is stored. Longer recordings store the path through setInputText,
        // the MD5 through setLastRecordPath and the duration, for onAudioSendClicked. Setting
        // saving to true stops RecordCallback.onReset from showing the save tip again.
        if (duration <= 1000) {
            BroadcastChatInputBoard.postLayoutRunnables(recorder.board);
        } else {
            recorder.board.getInputBar().post(new RecordEnableTask(this));
            BroadcastChatInputBoard.setInputText(recorder.board, path);
            BroadcastChatInputBoard.setLastRecordPath(recorder.board, fileMD5);
            BroadcastChatInputBoard.setRecordSeconds(recorder.board, duration);
            recorder.saving = true;
        }
    }

    @Override
    public void onRecordError(String error) {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "onError: " + error);
        recorder.board.getInputBar().post(new RecordErrorTask(this));
    }

    @Override
    public void onPermissionFailed(String error) {
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "onPermissionGrantedFailed: " + error);
        recorder.board.getInputBar().post(new AudioPermissionTask(this));
    }
}
