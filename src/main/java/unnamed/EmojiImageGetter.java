/*
 * Resolves image names from HTML markup to drawables in the app's own package, enlarged to 1.25
 * times their intrinsic size; names with no matching drawable yield null.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class EmojiImageGetter implements Html.ImageGetter {
    final EmojiconTextView view;

    public EmojiImageGetter(EmojiconTextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        // getIdentifier returns 0 when no drawable has that name; such a name gets no drawable.
        int identifier = this.view.getResources().getIdentifier(source, "drawable", this.view.getContext().getPackageName());
        if (identifier == 0) {
            return null;
        }
        Drawable drawable = this.view.getResources().getDrawable(identifier);
        // Example: a 40 by 32 px drawable gets bounds 50 by 40; the int cast drops any fraction.
        drawable.setBounds(0, 0, (int)(1.25D * (double)drawable.getIntrinsicWidth()), (int)(1.25D * (double)drawable.getIntrinsicHeight()));
        return drawable;
    }
}
