/*
 * Closes the AvatarPickerDialog when its cancel button is clicked.
 */
package unnamed;

import android.view.View;

class AvatarCancelClick implements View.OnClickListener {
    final AvatarPickerDialog owner;

    AvatarCancelClick(AvatarPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
