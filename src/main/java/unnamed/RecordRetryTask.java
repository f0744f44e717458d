/*
 * Posted by RecordCallback.onFinish 30 ms after a recording stops with content; it only relabels
 * the record button with the re-record text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

class RecordRetryTask implements Runnable {

    final RecordCallback recorder;

    RecordRetryTask(RecordCallback recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.board.getInputBar().setRecordBtnText(R.string.btn_re_record);
    }
}
