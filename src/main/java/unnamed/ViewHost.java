/*
 * Looks up views by id and reports whether the host is active.
 */
package unnamed;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;

public interface ViewHost {
    @Nullable
    View findViewById(@IdRes int id);

    boolean isActive();
}
