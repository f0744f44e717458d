/*
 * Bound to the wheel-count layout in NearByFragment.bindListeners. A tap first asks MainActivity
 * to refresh its message fragment, then starts WheelListActivity from the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.nearby.activity.WheelListActivity;

class OpenWheelListListener implements View.OnClickListener {

    final NearByFragment fragment;

    OpenWheelListListener(NearByFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 打开轮子列表
        MainActivity.getInstance().refreshMessageFragment();
        Intent intent = new Intent(fragment.getActivity(), WheelListActivity.class);
        fragment.startActivity(intent);
    }
}
