package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The pictures chosen so far in the album screens, by path, in the order they were chosen.
 */
public class SelectionManager {

    private final Set<String> selected = new LinkedHashSet<String>();

    /**
     * Adds the picture, or removes it when it was already chosen. Returns whether it is chosen now.
     */
    public boolean toggle(ImageItem item) {
        if (selected.remove(item.getPath())) {
            return false;
        }
        selected.add(item.getPath());
        return true;
    }

    public boolean isSelected(ImageItem item) {
        return selected.contains(item.getPath());
    }

    public void clearSelection() {
        selected.clear();
    }
}
