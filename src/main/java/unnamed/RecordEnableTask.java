/*
 * Posted by AudioRecordListener after a recording longer than 1000 is stored; turns audio send on
 * and relabels the record button for re-recording.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

class RecordEnableTask implements Runnable {

    final AudioRecordListener owner;

    RecordEnableTask(AudioRecordListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.recorder.board.getInputBar().setAudioSendEnable(true);
        owner.recorder.board.getInputBar().setRecordBtnText(R.string.btn_re_record);
    }
}
