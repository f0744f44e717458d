/*
 * Closes the create-group popup when the view it is attached to is tapped; it does nothing besides
 * dismiss.
 */
package unnamed;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final CreateGroupPopupWindow popup;

    PopupDismissClickListener(CreateGroupPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
