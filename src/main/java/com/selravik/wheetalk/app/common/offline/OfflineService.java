/*
 * IntentService that, for each intent it receives, calls resendAll on the OfflineManager singleton
 * on its worker thread.
 */
package com.selravik.wheetalk.app.common.offline;

import android.app.IntentService;
import android.content.Intent;

import unnamed.OfflineManager;

public class OfflineService extends IntentService {

    public OfflineService() {
        super("OfflineService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        OfflineManager.getInstance().resendAll();
    }
}
