/*
 * Swipe listener for SwipeBackHelper that ignores scroll progress and threshold events and
 * finishes the helper's activity through ActivityUtils once a swipe completes.
 */
package unnamed;

import com.selravik.wheetalk.widget.SwipeBackLayout;

class SwipeBackListener implements SwipeBackLayout.SwipeListener {

    final SwipeBackHelper helper;

    SwipeBackListener(SwipeBackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
    }

    @Override
    public void onScrollOverThreshold() {

    }

    @Override
    public void onFinishSwipe(int edgeFlag) {
        ActivityUtils.finishActivity(helper.activity);
    }
}
