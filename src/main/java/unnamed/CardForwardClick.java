/*
 * Handles the forward button by passing the popup's message to onForward, if a listener is set,
 * then closing the popup.
 */
package unnamed;

import android.view.View;

class CardForwardClick implements View.OnClickListener {
    final CardLongClickPopup owner;

    CardForwardClick(CardLongClickPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) owner.actionListener.onForward(owner.message);
        owner.dismiss();
    }
}
