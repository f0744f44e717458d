/*
 * Switches the board into doodle input. It hides the keyboard, makes the bar INVISIBLE so it keeps
 * its layout space, clears the doodle board, shows the doodle view and restores its state, then
 * logs the view's height.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class BoardDoodleShowTask implements Runnable {

    final BroadcastChatInputBoard board;

    public BoardDoodleShowTask(BroadcastChatInputBoard broadcastChatInputBoard) {
        this.board = broadcastChatInputBoard;
    }

    @Override
    public void run() {
        InputMethodUtils.hideSoftInput(board.getContext());
        board.getInputBar().setVisibility(View.INVISIBLE);
        BroadcastChatInputBoard.getDoodleInputView(board).getDoodleBoard().clearDoodles();
        BroadcastChatInputBoard.getDoodleInputView(board).setVisibility(View.VISIBLE);
        // Restoring comes after clearDoodles and after the view is made visible, so the clear
        // cannot undo what is restored.
        BroadcastChatInputBoard.getDoodleInputView(board).restoreDoodleState();
        AppLogger.debug(BroadcastChatInputBoard.getLogTag(), "dooldeboard height is " + BroadcastChatInputBoard.getDoodleInputView(board).getHeight());
    }
}
