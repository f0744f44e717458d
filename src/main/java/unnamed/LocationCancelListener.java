/*
 * Cancel button of the location prompt: it closes the dialog and starts matching on the host
 * activity without waiting for a location.
 */
package unnamed;

import android.view.View;

class LocationCancelListener implements View.OnClickListener {

    final LocationPermissionTask owner;
    final CommonDialog dialog;

    LocationCancelListener(LocationPermissionTask owner, CommonDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.fragment.activity.startMatch(false);
    }
}
