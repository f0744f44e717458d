package unnamed;

import android.view.LayoutInflater;

/**
 * A list row's view holder that an EmoticonRowBinder binds to.
 */
public interface ItemView {
    void inflate(LayoutInflater inflater);
}
