package unnamed;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

/**
 * Sends the edit box text with line breaks stripped. The effect is read from the board when this
 * runs, not when it is queued.
 */
class SendEditTextRunnable implements Runnable {
    final EffectSelectListener listener;
    
    SendEditTextRunnable(final EffectSelectListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        BroadcastChatInputBoard.invokeSendText(this.listener.board, BroadcastChatInputBoard.getSelectedEffect(this.listener.board), StringUtils.removeLineBreaks(BroadcastChatInputBoard.getInputDisplay(this.listener.board).getEditContainer().getText().toString()));
    }
}
