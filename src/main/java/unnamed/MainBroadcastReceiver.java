/*
 * Receiver that passes each broadcast's action and intent to MainActivity.onConnectivityChanged.
 * Which actions arrive depends on the filter it is registered with.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MainBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;
    
    public MainBroadcastReceiver(MainActivity activity) {
        super(); this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        activity.onConnectivityChanged(action, intent);
    }
}
