/*
 * Throttled tap handler on the thumbnail reload tip that retries the thumbnail load.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

class RecvVideoReloadClickListener extends ThrottledClickListener {
    final ThumbLoadingCallback callback;

    RecvVideoReloadClickListener(ThumbLoadingCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onThrottledClick(View view) {
        // Without a network only a toast appears. Otherwise loadThumb starts a new load, and its
        // onLoadingStarted shows the spinner again.
        if(!NetworkUtil.isNetworkAvailable(this.callback.viewHolder.context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), this.callback.viewHolder.context.getString(R.string.chat_record_network_error));
        }
        else {
            this.callback.viewHolder.loadThumb(this.callback.viewHolder.message);
        }
    }
}
