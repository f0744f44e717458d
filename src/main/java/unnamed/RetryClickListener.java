/*
 * Retries the audio download when the reload tip is tapped, reaching the holder through the
 * callback's owner. Without a network it only shows a toast, and ThrottledClickListener governs
 * how often a click gets through.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

class RetryClickListener extends ThrottledClickListener {
    final AudioDownloadCallback owner;

    RetryClickListener(AudioDownloadCallback callback) {
        owner = callback;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(owner.owner.context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), owner.owner.context.getString(R.string.chat_record_network_error));
        } else {
            // downloadAudio reuses the last audioPath and reports to the same callback, which
            // shows the loading state again on start.
            owner.owner.downloadAudio();
        }
    }
}
