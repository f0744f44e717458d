package unnamed;

import android.view.MotionEvent;

/**
 * Doodling on a picture in the picture detail: a finished stroke turns undo and save on.
 */
class DoodleTouchAdapter implements DoodleTouchListener {
    final PictureDetailFragment fragment;

    DoodleTouchAdapter(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchEnd() {
        fragment.pictureView.post(() -> fragment.setUndoVisible(true));
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRedo() {
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onTouchCancel() {
    }

    @Override
    public void onTouchEvent(MotionEvent e) {
    }

    @Override
    public void onTouchStart() {
    }

    @Override
    public void onUndo() {
    }
}
