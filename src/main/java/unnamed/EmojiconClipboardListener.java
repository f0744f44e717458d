/*
 * Watches the clipboard an EmojiconEditText uses and, when the copied text ends in a surrogate
 * char, replaces the clip with that text minus its last char.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.selravik.effects.emoticon.emoji.EmojiconEditText;

public class EmojiconClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
    final EmojiconEditText editText;

    public EmojiconClipboardListener(EmojiconEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = EmojiconEditText.getClipboard(this.editText).getPrimaryClip();
        // non-text clips (images, URIs) carry no text to trim
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        // Example: a 3-char text whose last char is a surrogate becomes its first 2 chars; a
        // 1-char text becomes empty.
        if (EmojiCharUtils.isSurrogateAt(text, text.length() - 1)) {
            ClipData trimmed = ClipData.newPlainText("simple text", text.length() > 1 ? text.substring(0, text.length() - 1) : "");
            // The listener is detached around setPrimaryClip so the new clip does not trigger this
            // method again.
            EmojiconEditText.getClipboard(this.editText).removePrimaryClipChangedListener(this);
            EmojiconEditText.getClipboard(this.editText).setPrimaryClip(trimmed);
            EmojiconEditText.getClipboard(this.editText).addPrimaryClipChangedListener(this);
        }

    }
}
