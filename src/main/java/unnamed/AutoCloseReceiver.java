package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.library.util.ui.activity.TypeOpenActivity;

/**
 * The auto_close_action broadcast closes the TypeOpenActivity that registered it.
 */
public class AutoCloseReceiver extends BroadcastReceiver {
    final TypeOpenActivity activity;

    public AutoCloseReceiver(TypeOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TypeOpenActivity.setAutoClose(activity, true);
        activity.finish();
    }
}
