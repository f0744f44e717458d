package unnamed;

import android.content.Context;
import android.text.Spannable;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.app.ApplicationContext;

/**
 * Emoji pictures for the text of the effect views and the sticker panel.
 */
public class TextEffectHelper {

    /**
     * Puts the app's emoji pictures, emojiSize px square, on the emoji of text and returns it. The
     * alignment, text size and colours of the callers are those of the paint the text is drawn
     * with, which the pictures do not take.
     */
    public static Spannable buildSpannable(Context context, Spannable text, int emojiSize, int alignment,
            int textSize, int backgroundColor, int textColor, boolean bold) {
        EmojiconTextView.addEmojis(context, text, emojiSize);
        return text;
    }

    /**
     * The drawable of an emoji code point (drawable emoji_&lt;hex&gt;), or 0 when the app has none.
     */
    public static int getEmojiResId(int codePoint) {
        Context context = ApplicationContext.getInstance();
        return context.getResources().getIdentifier("emoji_" + Integer.toHexString(codePoint), "drawable",
                context.getPackageName());
    }
}
