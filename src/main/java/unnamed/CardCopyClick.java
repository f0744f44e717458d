/*
 * Handles the copy button by calling onCopy on the listener, if one is set, then closing the card
 * popup.
 */
package unnamed;

import android.view.View;

class CardCopyClick implements View.OnClickListener {
    final CardLongClickPopup owner;

    CardCopyClick(CardLongClickPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.actionListener != null) owner.actionListener.onCopy();
        owner.dismiss();
    }
}
