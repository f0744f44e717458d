/*
 * Reload-tip handler: offline it only shows the network-error toast, and online it requests the
 * remote thumbnail again for the entity of the failed load.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

class VideoMessageRetryClickListener extends ThrottledClickListener {

    final VideoLoadingListener loadingListener;

    VideoMessageRetryClickListener(VideoLoadingListener videoLoadingListener) {
        this.loadingListener = videoLoadingListener;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(loadingListener.videoView.context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), loadingListener.videoView.context.getString(R.string.chat_record_network_error));
        } else {
            loadingListener.videoView.loadFilteredThumbnail(loadingListener.entity);
        }
    }
}
