/*
 * Works like the plain download listener but is tied to a preview transaction. The placeholder
 * appears when the download starts. The finished GIF is shown only if the transaction still points
 * to this item's URL.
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
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionPopTransaction;

import java.io.File;

class PopupTransactionLoadListener implements ImageLoadingListener {
    final EmoticonPopupManager manager;
    final View anchor;
    final Activity activity;
    final EmotionItem item;
    final EmotionPopTransaction transaction;

    PopupTransactionLoadListener(EmoticonPopupManager manager, View anchor, Activity activity,
                                 EmotionItem item, EmotionPopTransaction transaction) {
        this.manager = manager;
        this.anchor = anchor;
        this.activity = activity;
        this.item = item;
        this.transaction = transaction;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // The placeholder is shown whatever URL the transaction holds.
        manager.showPopupByResource(anchor, R.drawable.emoticon_default_img, activity);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable b) {
        if (item != null && item.getImgUrl() != null) {
            // When the URLs differ, e.g. the transaction holds B while this download was for A,
            // the placeholder stays and nothing more is shown.
            if (transaction.getUrl().equals(item.getImgUrl())) {
                File file = ImageLoader.getInstance().getDiskCache().get(item.getImgUrl());
                manager.showPopupByFile(anchor, file.getAbsolutePath(), activity);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
