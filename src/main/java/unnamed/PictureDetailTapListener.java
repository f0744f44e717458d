/*
 * A tap anywhere on the photo view asks the fragment's listener to go back. If no listener is set,
 * the tap does nothing.
 */
package unnamed;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PictureDetailTapListener implements PhotoViewAttacher.OnViewTapListener {
    final PictureDetailFragment panel;

    PictureDetailTapListener(PictureDetailFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        if (panel.listener != null) {
            panel.listener.onBackRequested();
        }
    }
}
