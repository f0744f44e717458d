/*
 * Turns a row tap in the BlacklistPopup list into a listener call without dismissing the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class BlacklistItemClick implements AdapterView.OnItemClickListener {
    final BlacklistPopup owner;

    BlacklistItemClick(BlacklistPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 means blocking when the user is not reported and cancelling the block when
        // reported. Row 1 exists only in the unreported list.
        if (position == 0) {
            if (!owner.reported) {
                if (owner.listener != null) owner.listener.onBlacklist();
            } else {
                if (owner.listener != null) owner.listener.onCancelBlacklist();
            }
        } else if (position == 1) {
            if (owner.listener != null) owner.listener.onBlacklistAndReport();
        }
    }
}
