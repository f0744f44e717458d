package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableUtil {

    /**
     * An identity function on Drawables.
     *
     * @param d the input drawable
     * @return the same drawable
     */
    public static Drawable identity(Drawable d) {
        // Returns the argument unchanged, null included.
        return d;
    }
}
