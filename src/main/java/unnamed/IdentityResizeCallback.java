/*
 * Size-change listener for the AnonymityResizeRl layout; onSizeChange has an empty body, so layout
 * resizes trigger nothing here.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;
import com.selravik.wheetalk.app.anonymity.widget.AnonymityResizeRl;

public class IdentityResizeCallback implements AnonymityResizeRl.OnSizeChangeListener {
    final AnonymityIdentityActivity activity;

    public IdentityResizeCallback(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChange() {
    }
}
