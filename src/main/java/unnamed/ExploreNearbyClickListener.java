/*
 * Nearby entry of the explore tab: it reports the discover click as NEAR_BY, flags the main
 * activity, then opens NearByActivity with the main activity as the Intent context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.nearby.activity.NearByActivity;

class ExploreNearbyClickListener extends ThrottledClickListener{
    final ExploreFragment fragment;

    ExploreNearbyClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        AnalyticsReporter.reportDiscoverClick(ChatTypes.ChatEntryType.NEAR_BY);
        fragment.mainActivity.setSkipNextResume(true);
        fragment.startActivity(new Intent(fragment.mainActivity, NearByActivity.class));
    }
}
