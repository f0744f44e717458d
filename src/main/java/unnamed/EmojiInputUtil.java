/*
 * Static helpers that edit an EditText the way a keyboard would: inserting an emoji at the caret
 * or over a selection, and sending a backspace key press.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;

import com.selravik.effects.emoticon.emoji.model.Emojicon;

public class EmojiInputUtil {
    public EmojiInputUtil() {
    }

    public static void insertEmojicon(EditText editText, Emojicon emojicon) {
        if (editText != null && emojicon != null) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // A negative start means there is no selection, so the emoji is appended at the end;
            // min and max order the range because a selection can run backwards.
            if (selectionStart < 0) {
                editText.append(emojicon.getEmoji());
            } else {
                editText.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
            }
        }

    }

    public static void deleteBackward(EditText editText) {
        KeyEvent event = new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6);
        editText.dispatchKeyEvent(event);
    }
}
