/*
 * Retries a failed audio download when the reload tip is tapped. The network check uses the
 * application context; with no network it shows a toast, otherwise it asks the listener's holder
 * to download again.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

class RetryDownloadClickListener extends ThrottledClickListener {
	final AudioMessageDownloadListener listener;

	RetryDownloadClickListener(AudioMessageDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onThrottledClick(View view) {
		if (!NetworkUtil.isNetworkAvailable(ApplicationContext.getInstance())) {
			ToastUtils.showGrayToast(ApplicationContext.getInstance(),
					listener.holder.context.getString(R.string.chat_record_network_error));
		} else {
			listener.holder.downloadAudio();
		}
	}
}
