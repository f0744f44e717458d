/*
 * Handles cancel and send from the doodle panel of a BroadcastChatInputBoard. Cancel undoes what
 * BoardDoodleShowTask sets up: the bar returns to NORMAL, the doodle view is hidden, the bar is
 * shown again, its doodles are cleared, and the action listener hears that input closed. Send
 * takes the same path as the input bar's send button in DOODLE state.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatDoodleInputView;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class BoardDoodleCallback implements BroadcastChatDoodleInputView.DoodleActionListener {

    final BroadcastChatInputBoard board;

    public BoardDoodleCallback(BroadcastChatInputBoard board) {
        this.board = board;
    }

    @Override
    public void onCancel() {
        board.getInputBar().setState(BroadcastChatInputBar.BarState.NORMAL);
        BroadcastChatInputBoard.getDoodleInputView(board).setVisibility(View.GONE);
        board.getInputBar().setVisibility(View.VISIBLE);
        BroadcastChatInputBoard.getDoodleInputView(board).getDoodleView().clearDoodles();
        // The action listener is optional, and every call to it in these classes is guarded by a
        // null check.
        if (BroadcastChatInputBoard.getActionListener(board) != null) {
            BroadcastChatInputBoard.getActionListener(board).onInputClosed();
        }
    }

    @Override
    public void onSend() {
        boolean isSendTextWeakUp = BroadcastChatInputBoard.isSendTextGone(board);
        BroadcastChatInputBoard.sendDoodleMessage(board, isSendTextWeakUp);
    }
}
