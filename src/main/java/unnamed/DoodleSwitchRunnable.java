package unnamed;

import android.view.View;

/**
 * Runs once the picture detail has switched mode: in doodle mode the picture gives way to the
 * doodle surface, back in detail mode the surface goes behind again.
 */
class DoodleSwitchRunnable implements Runnable {
    final PictureDetailFragment fragment;
    final boolean doodle;

    DoodleSwitchRunnable(PictureDetailFragment fragment, boolean doodle) {
        this.fragment = fragment;
        this.doodle = doodle;
    }

    @Override
    public void run() {
        if (doodle) {
            fragment.pictureView.setVisibility(View.INVISIBLE);
        } else if (fragment.doodleView != null) {
            fragment.doodleView.setZOrderMediaOverlay(false);
            fragment.doodleView.setVisibility(View.INVISIBLE);
        }
    }
}
