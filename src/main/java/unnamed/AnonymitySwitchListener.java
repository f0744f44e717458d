/*
 * Turns anonymous chat on when clicked. It reports the switch, saves OPEN_ANONYMOUS locally and
 * queues a privacy update with OfflineManager. It then shows the anonymity content and either asks
 * for location permission or starts matching. Last, it creates the anonymity session item and
 * marks it to be shown in the session list.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;

public class AnonymitySwitchListener implements View.OnClickListener {
    final AnonymityActivity activity;

    public AnonymitySwitchListener(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsReporter.reportAnonymousChatSwitch(true);
        SettingEntity.saveAnonymitySwitch(AnonymityConstants.OPEN_ANONYMOUS);
        // The privacy change is queued as an OfflineEntity holding the user id, the access token,
        // the open_anonymous body, the set_privacy endpoint and "post". It is not sent from here.
        OfflineEntity entity = new OfflineEntity();
        entity.setUserId(Long.valueOf(AccountManager.getInstance().getUserId()));
        entity.setMethod("{\"access_token\":\"" + AccountManager.getInstance().getAccessToken() + "\"}");
        entity.setBody("{\"open_anonymous\":" + AnonymityConstants.OPEN_ANONYMOUS + "}");
        entity.setHeader(AppContextHolder.getApiBaseUrl() + "/users/set_privacy.json");
        entity.setUrl("post");
        OfflineManager.getInstance().enqueue(entity);
        int oldPermission = HighChatPreferences.getAnonymityLocationPermission();
        int locatioinSwitch = SettingEntity.getLocationSwitch();
        // The permission prompt is taken only when the stored permission is LOCATION_OFF (0) and
        // the location switch is 1. The fragment's arguments are set before showAnonymityContent,
        // so getListReq=false is already in place when the content appears.
        if (oldPermission == AnonymityConstants.LOCATION_OFF && locatioinSwitch == 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("getListReq", false);
            AnonymityActivity.getLocationFragment(activity).setArguments(bundle);
        }
        AnonymityActivity.showAnonymityContent(activity);
        // Same test as above. The stored permission then becomes STATUS_OPEN (1), so the next
        // click fails the test and goes straight to startMatch(false).
        if (oldPermission == AnonymityConstants.LOCATION_OFF && locatioinSwitch == 1) {
            AnonymityActivity.getLocationFragment(activity).showLocationPermission();
            HighChatPreferences.setAnonymityLocationPermission(AnonymityConstants.STATUS_OPEN);
        } else {
            activity.startMatch(false);
        }
        IMSessionManager.instance().createAnonymitySessionItem();
        IMSessionManager.instance().setNeedShowAnonymityItem(true);
    }
}
