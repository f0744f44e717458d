/*
 * Loads a drawable for a given screen density from the given resources, letting NotFoundException
 * pass through to the caller.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 资源工具
 */
public class ResourceUtils {

    public static Drawable getDrawable(Resources resources, int id, int density)
            throws Resources.NotFoundException {
        return resources.getDrawableForDensity(id, density);
    }
}
