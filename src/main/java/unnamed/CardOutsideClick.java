/*
 * Closes the card popup when its content area, outside the buttons, is tapped.
 */
package unnamed;

import android.view.View;

class CardOutsideClick implements View.OnClickListener {
    final CardLongClickPopup owner;

    CardOutsideClick(CardLongClickPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
