/*
 * Throttled click handler on a picture message's reload tip. It retries loading a fixed URL with
 * fixed display options, but only when a network is available and storage was sufficient.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

/**
 * Click listener that retries loading the image.
 */
class OriginalLoadClickListener extends ThrottledClickListener {
    
    final PictureMessageHolder holder;
    /**
     * Holds the storage check made when showReloadOrRetry created this listener; it is not
     * re-checked on each click.
     */
    final boolean hasStorage;
    final String url;
    final DisplayImageOptions options;
    
    OriginalLoadClickListener(PictureMessageHolder holder, boolean hasStorage, 
            String url, DisplayImageOptions options) {
        this.holder = holder;
        this.hasStorage = hasStorage;
        this.url = url;
        this.options = options;
    }
    
    @Override
    public void onThrottledClick(View v) {
        // Checks run in order: no network gives the network toast, low storage gives the storage
        // toast, and only otherwise does the load start.
        if (!NetworkUtil.isNetworkAvailable(holder.context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(),
                    holder.context.getString(R.string.chat_record_network_error));
        } else if (!hasStorage) {
            ToastUtils.showGrayToastRes(ApplicationContext.getInstance(), 
                    R.string.less_storage_size);
        } else {
            // Passes recallable true, the same value bindContent uses for remote URLs.
            holder.loadImage(holder.message, url, options, true);
        }
    }
}
