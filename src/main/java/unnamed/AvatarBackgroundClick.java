/*
 * Closes the AvatarPickerDialog when its background layout is tapped.
 */
package unnamed;

import android.view.View;

class AvatarBackgroundClick implements View.OnClickListener {
    final AvatarPickerDialog owner;

    AvatarBackgroundClick(AvatarPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
