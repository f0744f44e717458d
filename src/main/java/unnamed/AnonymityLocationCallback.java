/*
 * Receives location results and writes each result's latitude and longitude into
 * HighChatPreferences as the common coordinates; onCleared does nothing, so clearing keeps the
 * last stored position.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymityActivity;

public class AnonymityLocationCallback implements NearbyListener {
    final AnonymityActivity activity;

    public AnonymityLocationCallback(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(LocateResult result) {
        HighChatPreferences.setCommonLatitude(result.getLatitude());
        HighChatPreferences.setCommonLongitude(result.getLongitude());
    }

    @Override
    public void onCleared() {
    }
}
