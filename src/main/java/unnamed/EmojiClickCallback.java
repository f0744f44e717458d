/*
 * Receives taps on an emoji and on the backspace key, each with its view.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.emoticon.emoji.model.Emojicon;

public interface EmojiClickCallback {
    void onEmojiClick(View view, Emojicon emojicon);

    void onBackspaceClick(View view);
}
