/*
 * Closes the BlacklistPopup when its cancel button is clicked.
 */
package unnamed;

import android.view.View;

class BlacklistCancelClick implements View.OnClickListener {
    final BlacklistPopup owner;

    BlacklistCancelClick(BlacklistPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
