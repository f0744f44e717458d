/*
 * Confirm button of the location prompt: it closes the dialog and registers a
 * RecommendLocationCallback with LocateManager, so matching starts once a location result or a
 * clear arrives.
 */
package unnamed;

import android.view.View;

class LocationPermissionConfirmListener implements View.OnClickListener {

    final LocationPermissionTask owner;
    final CommonDialog dialog;

    LocationPermissionConfirmListener(LocationPermissionTask owner, CommonDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LocateManager.getInstance().registerObserver(new RecommendLocationCallback(this));
    }
}
