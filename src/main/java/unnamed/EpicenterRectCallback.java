/*
 * Transition epicenter callback that always returns the one Rect given at construction, so any
 * later change to that Rect is seen by the transition.
 */
package unnamed;

import android.graphics.Rect;
import android.transition.Transition;

public final class EpicenterRectCallback extends Transition.EpicenterCallback {

    final Rect epicenter;

    public EpicenterRectCallback(Rect rect) {
        epicenter = rect;
    }

    @Override
    public Rect onGetEpicenter(Transition transition) {
        return epicenter;
    }
}
