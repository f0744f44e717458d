package unnamed;

import android.view.View;

/**
 * The picture detail's buttons: 0 the picture itself (closes the detail), 1 save the doodle and
 * send it, 2 load the original picture.
 */
class PictureDetailClickListener implements View.OnClickListener {
    final PictureDetailFragment fragment;
    final int action;

    PictureDetailClickListener(PictureDetailFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            fragment.onBackPressed();
        } else if (action == 1) {
            fragment.saveDoodle();
        } else {
            fragment.loadOriginImage();
        }
    }
}
