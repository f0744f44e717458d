/*
 * Runs once, just before the next draw, to finish shared-element setup on the view the retriever
 * gives back. It renames views so their transition names match the keys of nameMap. When a
 * transition is given, it rebuilds the shared element list, adds the overlay view and passes the
 * list with the transition to FragmentTransitionCompat21.b.
 */
package unnamed;

import android.support.v4.app.FragmentTransitionCompat21;
import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final Map elementMap;
    final Map nameMap;
    final View overlayView;
    final ArrayList sharedElements;
    final Transition transition;
    final FragmentTransitionCompat21.ViewRetriever retriever;
    final View view;
    
    public SharedElementPreDrawListener(final View view, final FragmentTransitionCompat21.ViewRetriever retriever, final Map nameMap, final Map elementMap, final Transition transition, final ArrayList sharedElements, final View overlayView) {
        this.view = view;
        this.retriever = retriever;
        this.nameMap = nameMap;
        this.elementMap = elementMap;
        this.transition = transition;
        this.sharedElements = sharedElements;
        this.overlayView = overlayView;
    }
    
    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so later frames do not repeat this work.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        final View view = this.retriever.getView();
        if (view != null) {
            if (!this.nameMap.isEmpty()) {
                FragmentTransitionCompat21.a(this.elementMap, view);
                // Only views whose names appear among nameMap's values are kept. The loop then
                // gives each found view its entry's key as its name; for example, an entry
                // hero→photo renames the view stored under photo to hero.
                this.elementMap.keySet().retainAll(this.nameMap.values());
                for (final Map.Entry entry : (Set<Map.Entry>) this.nameMap.entrySet()) {
                    final String transitionName = (String) entry.getValue();
                    final View namedView = (View) this.elementMap.get(transitionName);
                    if (namedView != null) {
                        namedView.setTransitionName((String) entry.getKey());
                    }
                }
            }
            if (this.transition != null) {
                FragmentTransitionCompat21.a(this.sharedElements, view);
                // Views already in elementMap are taken out of the list before the overlay view is
                // added.
                this.sharedElements.removeAll(this.elementMap.values());
                this.sharedElements.add(this.overlayView);
                this.transition.removeTarget(this.overlayView);
                FragmentTransitionCompat21.b(this.transition, this.sharedElements);
            }
        }
        // Returning true lets this frame be drawn.
        return true;
    }
}
