/*
 * Reacts to any broadcast it is registered for by starting OfflineService, and ignores the
 * intent's action and extras.
 */
package com.selravik.wheetalk.app.common.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OfflineReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentService = new Intent(context, OfflineService.class);
        context.startService(intentService);
    }
}
