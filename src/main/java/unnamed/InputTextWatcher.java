/*
 * Keeps the bar's buttons in step with the edit text. On each non-blank change it works out the
 * effect and doodle send flags, turns send on and toggles the random button. It also caps the
 * input at a byte length by removing the text just inserted. afterTextChanged turns send off again
 * once the text is blank.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;
import com.selravik.wheetalk.utils.UrlMatchUtils;

public class InputTextWatcher implements TextWatcher {

    final BroadcastChatInputBoard board;

    public InputTextWatcher(BroadcastChatInputBoard broadcastChatInputBoard) {
        this.board = broadcastChatInputBoard;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String url = s.toString();
        int length = url.length();
        // The byte length comes from String.getBytes() in the platform default charset, so a
        // multi-byte character counts more than once; one CJK character is 3 bytes in UTF-8.
        int byteLength = url.getBytes().length;
        if (!TextUtils.isEmpty(url) && url.trim().length() > 0) {
            // Effect sending is flagged when the text contains a URL, and doodle sending when the
            // text exceeds 174 bytes.
            BroadcastChatInputBoard.setEffectSendEnabled(board, UrlMatchUtils.containsUrl(s));
            BroadcastChatInputBoard.setDoodleSendEnabled(board, s.toString().getBytes().length > 174);
            board.getInputBar().setTextIconEnable(false);
            board.getInputBar().setSendEnable(true);
            board.getInputBar().adjustButtonLayout();
            // A start of 0 means the change began at the first character, as when typing the first
            // letter into an empty field.
            if (start == 0 && BroadcastChatInputBoard.getActionListener(board) != null) {
                BroadcastChatInputBoard.getActionListener(board).onEditStart();
            }
            // The random button is enabled only when neither flag is set, that is, no URL and at
            // most 174 bytes.
            if (!BroadcastChatInputBoard.isEffectSendEnabled(board) && !BroadcastChatInputBoard.isDoodleSendEnabled(board)) {
                board.getInputBar().setRandonEnable(true);
            } else {
                board.getInputBar().setRandonEnable(false);
            }
            // Over the byte limit: drop the text that was just inserted and warn the user
            if (byteLength > 1740 && (before == 0 || before > 0 && count > before)) {
                // The check passes only for pure inserts or for replacements that add more
                // characters than they remove, so deleting text while over the limit is never
                // undone.
                EditText editText = board.getInputBar().getEditContainer();
                Editable originalEditable = editText.getText();
                // Four removal cases, with count characters inserted at start in new text of the
                // given length. A single character is deleted backward. Text at the end is cut
                // back to the prefix. Text at the front is cut off. Anything else loses its middle
                // slice: "abXYc" with XY at start 2 and count 2 becomes "ab" + "c" = "abc", with
                // the caret at 2.
                if (count == 1) {
                    EmojiInputUtil.deleteBackward(editText);
                } else if (start == length - count) {
                    url = url.substring(0, start);
                    editText.setText(url);
                    // setText calls this watcher again with the shortened text; the caret is
                    // placed only when the previous Editable held something.
                    if (originalEditable != null && originalEditable.length() > 0) {
                        editText.setSelection(start);
                    }
                } else if (start == 0) {
                    url = url.substring(count, length);
                    editText.setText(url);
                    if (originalEditable != null && originalEditable.length() > 0) {
                        editText.setSelection(start);
                    }
                } else {
                    url = url.substring(0, start) + url.substring(start + count, length);
                    editText.setText(url);
                    if (originalEditable != null && originalEditable.length() > 0) {
                        editText.setSelection(start);
                    }
                }
                ToastUtils.showGrayToast(board.getContext(), board.getContext().getString(R.string.typing_warning));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as blank here, as in BoardEditTouchListener.
        if (s.toString().trim().length() == 0) {
            board.getInputBar().setSendEnable(false);
        }
    }
}
