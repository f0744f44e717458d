/*
 * Handles pull-to-refresh on the upload screen. With a network it reloads the upload web page,
 * which brings in the web client's spinner and error handling; without one it hands off to the
 * activity's own reload.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.selravik.wheetalk.app.emoticon.activity.EmoticonUploadActivity;

public class UploadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final EmoticonUploadActivity activity;

    public UploadRefreshListener(EmoticonUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            EmoticonUploadActivity.getWebView(activity).loadUrl("http://www.chat-app.example/mobile/emotion.html");
        } else {
            EmoticonUploadActivity.reloadFromActivity(activity);
        }
    }
}
