/*
 * Handles a tap on the reload tip. It shows a toast when there is no network or too little
 * storage, and otherwise retries loading the same URL.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

class RecvImageReloadClickListener extends ThrottledClickListener {
    final RecvImageViewHolder owner;
    /**
     * Captured when the tip was shown, not re-checked at tap time.
     */
    final boolean hasStorage;
    final String url;

    RecvImageReloadClickListener(RecvImageViewHolder owner, boolean hasStorage, String url) {
        this.owner = owner;
        this.hasStorage = hasStorage;
        this.url = url;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(owner.context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), owner.context.getString(R.string.chat_record_network_error));
        } else if (!hasStorage) {
            ToastUtils.showGrayToastRes(ApplicationContext.getInstance(), R.string.less_storage_size);
        } else {
            owner.displayImage(url);
        }
    }
}
