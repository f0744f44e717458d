/*
 * Sends the board's current effect with the input text, which StringUtils.removeLineBreaks strips
 * of line breaks. The text is read when the runnable runs, not when it is created.
 */
package unnamed;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

class SendEditTextRunnable implements Runnable {
    final EffectSelectListener listener;
    
    SendEditTextRunnable(final EffectSelectListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        BroadcastChatInputBoard.sendEffect(this.listener.board, this.listener.board.getCurrentEffect(), StringUtils.removeLineBreaks(this.listener.board.getInputBar().getEditContainer().getText().toString()));
    }
}
