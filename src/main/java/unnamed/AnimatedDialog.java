/*
 * Dialog that starts its AnimationDrawable every time it is shown, right after the base show has
 * put the window up.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

final class AnimatedDialog extends Dialog {
    final AnimationDrawable animation;

    AnimatedDialog(Context context, int theme, AnimationDrawable animation) {
        super(context, theme);
        this.animation = animation;
    }

    @Override
    public void show() {
        super.show();
        animation.start();
    }
}
