/*
 * Closes the create-group popup when its dismiss area, dismissRl, is tapped.
 */
package unnamed;

import android.view.View;

class PopupCloseClickListener implements View.OnClickListener {
    final CreateGroupPopupWindow popup;

    PopupCloseClickListener(CreateGroupPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
