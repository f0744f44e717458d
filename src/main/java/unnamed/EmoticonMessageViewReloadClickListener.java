/*
 * Throttled click handler on an emoticon message's error view. Without a network it shows a gray
 * toast. Otherwise it hides the reload container and binds the holder's content again.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

/**
 * Reload click listener for error view.
 */
class EmoticonMessageViewReloadClickListener extends ThrottledClickListener {
    
    final EmoticonMessageViewHolder holder;
    
    EmoticonMessageViewReloadClickListener(EmoticonMessageViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onThrottledClick(View v) {
        // The network is checked first, so no reload is attempted offline.
        if (!NetworkUtil.isNetworkAvailable(holder.context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(),
                    holder.context.getString(R.string.chat_record_network_error));
        } else if (holder.content != null) {
            // With null content the click does nothing.
            holder.reloadContainer.setVisibility(View.GONE);
            EmoticonMessageViewHolder.bindContentFrom(holder, holder.content);
        }
    }
}
