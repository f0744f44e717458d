package unnamed;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
    final EmotionShareAdapter adapter;

    PagerTouchListener(EmotionShareAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    // Keeps pull-to-refresh off while the banner is being swiped
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Disabled on every touch event and re-enabled only on ACTION_UP (1) or ACTION_CANCEL (3).
        // Returning false leaves the swipe to the pager.
        this.adapter.refreshLayout.setEnabled(false);
        switch(event.getAction()) {
            case 1:
            case 3: {
                this.adapter.refreshLayout.setEnabled(true);
                break;
            }
            case 0: {
                break;
            }
        }

        return false;
    }
}
