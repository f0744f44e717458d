package unnamed;

import android.view.View;

class PanelSwipeListener implements SwipeDetector.SwipeListener {
    final PictureDetailFragment panel;

    PanelSwipeListener(PictureDetailFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onSwipe(View view, float velocityX, float velocityY) {
        // Swipe velocities are ignored, and a swipe does nothing while no listener is set.
        if (panel.listener != null) {
            panel.listener.onSwiped();
        }
    }
}
