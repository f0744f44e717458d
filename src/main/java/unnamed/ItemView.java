package unnamed;

import android.view.LayoutInflater;

/**
 * A list row's view holder that a StateCallback binds to.
 */
public interface ItemView {
    void inflate(LayoutInflater inflater);
}
