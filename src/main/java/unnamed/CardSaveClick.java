/*
 * Handles the save action by dismissing first and then calling onSave; the other card actions
 * notify first and dismiss afterward.
 */
package unnamed;

import android.view.View;

class CardSaveClick implements View.OnClickListener {
    final CardLongClickPopup owner;

    CardSaveClick(CardLongClickPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        if (owner.actionListener != null) owner.actionListener.onSave();
    }
}
