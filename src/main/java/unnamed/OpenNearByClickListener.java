/*
 * Switches the activity to the nearby list and saves, keyed by the current username, that the
 * nearby feature has been turned on.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

class OpenNearByClickListener implements View.OnClickListener {

    final OpenNearByFragment fragment;

    OpenNearByClickListener(OpenNearByFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 显示附近的人列表并记住已开启
        ((NearByActivity) fragment.getActivity()).showNearbyFragment();
        HighChatPreferences.setOpenNearby(AccountManager.getInstance().getUsername(), true);
    }
}
