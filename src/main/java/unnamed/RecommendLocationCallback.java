/*
 * Receives the location after the user confirms the prompt, stores latitude and longitude in
 * shared preferences and starts matching.
 */
package unnamed;

class RecommendLocationCallback implements NearbyListener {

    final LocationPermissionConfirmListener owner;

    RecommendLocationCallback(LocationPermissionConfirmListener owner) {

        this.owner = owner;
    }

    @Override
    public void onUpdate(LocateResult result) {
        if (result != null && Double.compare(Double.MIN_VALUE, result.getLatitude()) == 0) {

        }
        HighChatPreferences.setCommonLatitude(result.getLatitude());
        HighChatPreferences.setCommonLongitude(result.getLongitude());
        owner.owner.fragment.activity.startMatch(false);
    }

    @Override
    public void onCleared() {
        // A cleared observer still leads to matching, posted to the main thread through
        // LocationFailTask.
        owner.owner.fragment.runOnMainThread(new LocationFailTask(this));
    }
}
