/*
 * Closes the BlacklistPopup when the masked area around its content is tapped.
 */
package unnamed;

import android.view.View;

class BlacklistOutsideClick implements View.OnClickListener {
    final BlacklistPopup owner;

    BlacklistOutsideClick(BlacklistPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
