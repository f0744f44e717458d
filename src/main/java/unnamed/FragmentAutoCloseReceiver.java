package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.library.util.ui.activity.TypeOpenFragmentActivity;

/**
 * The auto_close_action broadcast closes the TypeOpenFragmentActivity that registered it.
 */
public class FragmentAutoCloseReceiver extends BroadcastReceiver {
    final TypeOpenFragmentActivity activity;

    public FragmentAutoCloseReceiver(TypeOpenFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TypeOpenFragmentActivity.setAutoClose(activity, true);
        activity.finish();
    }
}
