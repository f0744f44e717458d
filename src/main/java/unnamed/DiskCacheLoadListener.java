/*
 * Image-loader callback for emoticon messages. On start it runs the holder's loading animation. On
 * success it sizes the emoticon, and if the loader's disk cache has a file for the URI it points
 * the emoticon view at that file as a GIF. On failure it replaces the emoticon with the reload
 * prompt and retry listeners.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selravik.effects.emoticon.model.EmoticonMessage;

import java.io.File;

/**
 * Emoticon image load listener that hands the disk cached file to the emoticon view.
 */
class DiskCacheLoadListener extends SimpleImageLoadingListener {
    
    final EmoticonMessageViewHolder holder;
    final EmoticonMessage message;
    
    DiskCacheLoadListener(EmoticonMessageViewHolder holder, EmoticonMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Not used
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable drawable) {
        // Resets the holder background and sizes the emoticon from this message before any GIF
        // path is set.
        holder.clearBackground();
        holder.sizeEmoticon(message);
        
        String cachedPath = null;
        if (imageUri != null) {
            // Looks up the file the loader wrote for this URI; the path is used only when that
            // file still exists on disk.
            File cacheFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
            if (cacheFile != null && cacheFile.exists()) {
                cachedPath = cacheFile.getAbsolutePath();
            }
        }
        
        if (cachedPath != null) {
            holder.emoticonView.setGifPath(cachedPath);
        }
        
        // Click listeners are bound after every successful load, whether or not a cached file was
        // found.
        EmoticonMessageViewHolder.bindClickListenersFrom(holder, holder.emoticonView);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Shows the reload container and tip and removes the emoticon from layout, so the user can
        // tap to retry.
        holder.reloadContainer.setVisibility(View.VISIBLE);
        holder.reloadTip.setVisibility(View.VISIBLE);
        holder.emoticonView.setVisibility(View.GONE);
        holder.bindRetryListeners();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.startLoadingAnim();
    }
}
