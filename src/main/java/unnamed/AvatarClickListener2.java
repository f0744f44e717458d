package unnamed;

import android.view.View;

class AvatarClickListener2
        implements View.OnClickListener {
    final CpAvatarAdapter adapter;

    final int position;

    AvatarClickListener2(CpAvatarAdapter cpAvatarAdapter, int i) {
        adapter = cpAvatarAdapter;
        position = i;
    }

    /**
     * Taps are dropped while no SelectListener is registered.
     */
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSelect(position);
        }
    }

}
