/*
 * Receives location updates for NearByFragment and sends the first-page nearby request with the
 * chosen filter. When the location is cleared, it posts NetworkErrorRunnable to the main thread.
 */
package unnamed;

import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

class NearByLocationCallback implements NearbyListener {

    final NearByFragment host;
    final int filterType;

    NearByLocationCallback(NearByFragment host, int type) {
        this.host = host;
        filterType = type;
    }

    /**
     * A latitude equal to Double.MIN_VALUE counts as no fix: the dialog is closed and the wheel
     * fragment shown. Otherwise the first page is requested with page flag 1 and a range of 200 in
     * random mode (type 3) or 50 otherwise. Both branches skip the activity work when it is gone
     * or finishing.
     */
    @Override
    public void onUpdate(LocateResult result) {
        host.location = result;
        if (host.location != null) {
            if (Double.compare(Double.MIN_VALUE, host.location.getLatitude()) != 0) {

                NearByActivity nearByActivity = (NearByActivity) host.getActivity();
                if (nearByActivity != null && !nearByActivity.isFinishing()) {
                    nearByActivity.setFilter(host.location);
                    boolean isMagic = filterType == 3;
                    int range = isMagic ? 200 : 50;
                    NearbyRequestManager.getInstance().requestNearby(
                            AccountManager.getInstance().getAccessToken(), host.location.getLatitude(),
                            host.location.getLongitude(), 1,
                            filterType == 1 ? "m" : filterType == 2 ? "f" : "",
                            range, -1.0F, -1L, isMagic ? 1 : 0, DeviceInfo.getDeviceId());
                }
            } else {
                host.dismissDialog();
                NearByActivity nearByActivity = (NearByActivity) host.getActivity();
                if (nearByActivity != null && !nearByActivity.isFinishing()) {
                    nearByActivity.showWheelFragment();
                }
            }
        }

        // The coordinates are stored even when the fix was rejected above.
        HighChatPreferences.setCommonLatitude(result.getLatitude());
        HighChatPreferences.setCommonLongitude(result.getLongitude());
    }

    @Override
    public void onCleared() {
        host.runOnMainThread(new NetworkErrorRunnable(this));
    }
}
