/*
 * Dismiss listener attached to CardLongClickPopup; its onDismiss takes no action.
 */
package unnamed;

import android.widget.PopupWindow;

class CardDismissListener implements PopupWindow.OnDismissListener {
    final CardLongClickPopup owner;

    CardDismissListener(CardLongClickPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
    }
}
