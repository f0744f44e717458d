/*
 * Serves as the download listener used by showEmotion for GIF-type emoticons that are not found
 * locally. It shows the placeholder preview when the download starts and the downloaded file from
 * the loader's disk cache when it completes. Failure and cancel leave the placeholder up.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

import java.io.File;

class PopupLoadListener implements ImageLoadingListener {
    final EmoticonPopupManager manager;
    final View anchor;
    final Activity activity;
    final EmotionItem item;

    PopupLoadListener(EmoticonPopupManager manager, View anchor, Activity activity, EmotionItem item) {
        this.manager = manager;
        this.anchor = anchor;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // Opens a new popup with the default image; showPopupByFile later reuses this popup.
        manager.showPopupByResource(anchor, R.drawable.emoticon_default_img, activity);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable b) {
        if (item != null && item.getImgUrl() != null) {
            // Reads the downloaded GIF back from the loader's disk cache by the item's URL rather
            // than by the URI passed in.
            File file = ImageLoader.getInstance().getDiskCache().get(item.getImgUrl());
            manager.showPopupByFile(anchor, file.getAbsolutePath(), activity);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
