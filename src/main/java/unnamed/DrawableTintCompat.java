/*
 * Static helpers that route Drawable hotspot and tint calls. Hotspot calls go straight to the
 * Drawable. Tint, tint list and tint mode go through DrawableTintBase for DrawableTintWrapper
 * instances, and to the Drawable's own method otherwise. wrapForTint creates such wrappers, so a
 * wrapped drawable takes the DrawableTintBase path when it is tinted through these helpers.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableTintCompat
{
    public static void setHotspotBounds(final Drawable drawable, final int left, final int top, final int right, final int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }

    public static void setHotspot(final Drawable drawable, final float x, final float y) {
        drawable.setHotspot(x, y);
    }

    public static void setTint(final Drawable drawable, final int tint) {
        if (drawable instanceof DrawableTintWrapper) {
            DrawableTintBase.setTint(drawable, tint);
        }
        else {
            drawable.setTint(tint);
        }
    }

    public static void setTintList(final Drawable drawable, final ColorStateList tintList) {
        if (drawable instanceof DrawableTintWrapper) {
            DrawableTintBase.setTintList(drawable, tintList);
        }
        else {
            drawable.setTintList(tintList);
        }
    }

    public static void setTintMode(final Drawable drawable, final PorterDuff.Mode tintMode) {
        if (drawable instanceof DrawableTintWrapper) {
            DrawableTintBase.setTintMode(drawable, tintMode);
        }
        else {
            drawable.setTintMode(tintMode);
        }
    }

    // Only gradient drawables get wrapped for tinting
    public static Drawable wrapForTint(final Drawable drawable) {
        // Example: a GradientDrawable comes back inside a new DrawableTintWrapper. A
        // BitmapDrawable, or null, fails the instanceof test and is returned as passed.
        return drawable instanceof GradientDrawable ? new DrawableTintWrapper(drawable) : drawable;
    }
}
