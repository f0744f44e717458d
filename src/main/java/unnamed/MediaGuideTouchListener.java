package unnamed;

import android.view.MotionEvent;
import android.view.View;

class MediaGuideTouchListener implements View.OnTouchListener {

    final MediaGuideFragment fragment;

    MediaGuideTouchListener(MediaGuideFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Consumes every touch. Only in mode 2 does a touch close the guide.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.whereFrom == 2) {
            fragment.closeGuide();
        }
        return true;
    }
}
