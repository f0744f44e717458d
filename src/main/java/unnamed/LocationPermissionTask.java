/*
 * Builds and shows the location prompt without a title; it is posted to the main thread by
 * showLocationPermission. Cancel starts matching directly, while confirm first waits for the
 * location callback.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;

class LocationPermissionTask implements Runnable {

    final AnonymityRecommendFragment fragment;

    LocationPermissionTask(AnonymityRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Uses getActivity(), so the fragment must still be attached when this task runs.
        CommonDialog dialog = new CommonDialog(fragment.getActivity(), R.style
                .common_dialog);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessageTextRes(R.string.anonymity_location_permission_tips);
        dialog.setOkTextRes(R.string.anonymity_location_permission_granted);
        dialog.setOkListener(new LocationPermissionConfirmListener(this, dialog));
        dialog.setCancelListener(new LocationCancelListener(this, dialog));
        dialog.show();
    }
}
