/*
 * Touch handler for the text field that moves the board into edit mode on ACTION_DOWN only. Every
 * other action returns false, so the EditText still handles it. On a down event it turns send off
 * for blank text, stops any recording, sets the bar to EDIT, hides the display panel, raises the
 * keyboard and closes the picker if it is open.
 */
package unnamed;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBar;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class BoardEditTouchListener implements View.OnTouchListener {

    final BroadcastChatInputBoard board;

    public BoardEditTouchListener(BroadcastChatInputBoard board) {
        this.board = board;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Whitespace-only text counts as empty after trim, matching afterTextChanged in
            // InputTextWatcher.
            String text = board.getInputBar().getEditContainer().getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                board.getInputBar().setSendEnable(false);
            }
            if (BroadcastChatInputBoard.getActionListener(board) != null) {
                BroadcastChatInputBoard.getActionListener(board).onRecordStop();
            }
            board.getInputBar().setState(BroadcastChatInputBar.BarState.EDIT);
            BroadcastChatInputBoard.hideDisplayIfVisible(board);
            if (BroadcastChatInputBoard.getActionListener(board) != null) {
                BroadcastChatInputBoard.getActionListener(board).onEditStart();
                BroadcastChatInputBoard.getActionListener(board).onEmoticonPanelShown();
            }
            BroadcastChatInputBoard.showSoftInput(board.getInputBar().getEditContainer());
            // The touch is consumed only when the picker was visible; returning true then keeps
            // this down event from the EditText's own touch handling.
            if (board.getPickerContainer().getVisibility() == View.VISIBLE) {
                board.hidePicker();
                consumed = true;
            }
            break;
        }
        return consumed;
    }
}
