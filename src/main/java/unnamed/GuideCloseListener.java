/*
 * Throttled click handler for the guide's close button that stops the video and finishes the host
 * activity through closeGuide.
 */
package unnamed;

import android.view.View;

class GuideCloseListener extends ThrottledClickListener {

    final MediaGuideFragment fragment;

    GuideCloseListener(MediaGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        fragment.closeGuide();
    }
}
