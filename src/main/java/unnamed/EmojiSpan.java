/*
 * Text span that draws one drawable resource as a square of the given width, loaded on first use
 * and reused after that.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class EmojiSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resId;
    private Drawable drawable;
    private int maxWidth;
    private int minWidth;
    private final int baseline;
    private final int width;

    public EmojiSpan(Context context, int resId, int width, int verticalAlignment, int textSize) {
        super(verticalAlignment);
        this.context = context;
        this.resId = resId;
        this.width = width;
        this.minWidth = width;
        this.maxWidth = width;
        this.baseline = 0;
    }

    @Override
    public Drawable getDrawable() {
        // Stays null until a load succeeds; a failed load leaves it null, so the next call tries
        // again.
        if (this.drawable == null) {
            try {
                this.drawable = this.context.getResources().getDrawable(this.resId);
                int left = 0;
                int size = this.width;
                int offset = DensityUtil.dip2px(this.context, 4.0F);
                // Bounds run from x 0 to width and are shifted down by 4 dp; e.g. width 60 with an
                // offset of 8 px gives (0, 8, 60, 68).
                this.drawable.setBounds(left, left + offset, size, size + offset);
            } catch (Exception e) {
                // drawable stays unloaded when the resource cannot be read
            }
        }

        return this.drawable;
    }
}
