/*
 * Throttled click handler for the guide's skip button that stops the video and then notifies the
 * fragment's SkipListener if one has been set.
 */
package unnamed;

import android.view.View;

class GuideSkipListener extends ThrottledClickListener {

    final MediaGuideFragment fragment;

    GuideSkipListener(MediaGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        fragment.videoView.stopPlayback();
        if (fragment.skipListener != null) {
            fragment.skipListener.onSkip();
        }
    }
}
