/*
 * Touch interceptor for the create-group popup that consumes nothing: it returns false, so every
 * touch gets the window's normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchInterceptor implements View.OnTouchListener {
    final CreateGroupPopupWindow popup;

    PopupTouchInterceptor(CreateGroupPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
