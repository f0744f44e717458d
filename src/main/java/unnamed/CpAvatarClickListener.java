/*
 * Row click handler for CpAvatarAdapter that forwards the fixed row position to the adapter's
 * current SelectListener, if one is set.
 */
package unnamed;

import android.view.View;

class CpAvatarClickListener
        implements View.OnClickListener {
    final CpAvatarAdapter adapter;

    final int position;

    CpAvatarClickListener(CpAvatarAdapter cpAvatarAdapter, int i) {
        adapter = cpAvatarAdapter;
        position = i;
    }

    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSelect(position);
        }
    }

}
