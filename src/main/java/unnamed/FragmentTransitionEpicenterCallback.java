/*
 * Supplies a transition's epicenter from an EpicenterView. The Rect is computed from the view's
 * epicenter on the first call where that epicenter is set, then cached and returned on every later
 * call.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v4.app.FragmentTransitionCompat21;
import android.transition.Transition;

public final class FragmentTransitionEpicenterCallback extends Transition.EpicenterCallback {
        private Rect cachedRect;
        final FragmentTransitionCompat21.EpicenterView view;

        public FragmentTransitionEpicenterCallback(FragmentTransitionCompat21.EpicenterView view) {
            this.view = view;
        }

        @Override
        public Rect onGetEpicenter(Transition transition) {
            // Until the view's epicenter is set, this returns null and retries on the next call;
            // once cached, later changes to the view's epicenter are ignored.
            if (cachedRect == null && view.epicenter != null) {
                cachedRect = FragmentTransitionCompat21.b(view.epicenter);
            }
            return cachedRect;
        }
    }
