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
        // Disabled on every touch event and re-enabled only on ACTION_UP or ACTION_CANCEL.
        // Returning false leaves the swipe to the pager.
        this.adapter.refreshLayout.setEnabled(false);
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                this.adapter.refreshLayout.setEnabled(true);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                break;
            }
        }

        return false;
    }
}
