/*
 * Anonymous chat entry of the explore tab: on a click passed on by ThrottledClickListener, it
 * reports the discover click as ANONYMITY_CHAT and opens AnonymityActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymityActivity;

class ExploreAnonymousClickListener extends ThrottledClickListener{
    final ExploreFragment fragment;

    ExploreAnonymousClickListener(ExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        AnalyticsReporter.reportDiscoverClick(ChatTypes.ChatEntryType.ANONYMITY_CHAT);
        // The main activity is flagged before the new screen starts.
        fragment.mainActivity.setSkipNextResume(true);
        Intent intent = new Intent();
        intent.setClass(fragment.context, AnonymityActivity.class);
        fragment.startActivity(intent);
    }
}
