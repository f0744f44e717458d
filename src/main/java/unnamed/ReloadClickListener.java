/*
 * Retries a failed emoticon load. With no network it shows a toast; otherwise it hides the reload
 * layout and reruns showEmoticon on the holder's stored JSON, doing nothing if no content was
 * bound.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

class ReloadClickListener extends ThrottledClickListener {
	final RecvEmoticonViewHolder holder;

	ReloadClickListener(RecvEmoticonViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onThrottledClick(View v) {
		// 判断网络是否已打开
		if (!NetworkUtil.isNetworkAvailable(holder.context)) {
			ToastUtils.showGrayToast(ApplicationContext.getInstance(),
					holder.context
							.getString(R.string.chat_record_network_error));
		} else {
			if (holder.content != null) {
				holder.reloadLayout.setVisibility(View.GONE);
				holder.showEmoticon(holder.content);
			}
		}
	}
}
