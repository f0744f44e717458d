package unnamed;

import android.view.View;

/**
 * State listener.
 */
class DoodleStateListener extends DoodleBaseListener {
    final ChatDoodleFragment doodleFragment;

    DoodleStateListener(ChatDoodleFragment fragment) {
        this.doodleFragment = fragment;
    }

    @Override
    public void onTouchStart() {
        super.onTouchStart();
        // The picker is locked while a stroke is drawn and unlocked when it ends.
        doodleFragment.picker.setEnablePicker(false);
    }

    /**
     * A stroke's end (the board's endStroke) unlocks the picker as the surface's creation does.
     */
    @Override
    public void onSave() {
        onTouchEnd();
    }

    @Override
    public void onTouchEnd() {
        doodleFragment.picker.setEnablePicker(true);
        // Undo and Send are shown only while the root view is visible.
        if (doodleFragment.rootView.getVisibility() == View.VISIBLE) {
            doodleFragment.setUndoVisible(true);
        }
    }
}
