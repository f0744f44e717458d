/*
 * Fills the preview activity's GIF view during a download: the default image while loading, then
 * the GIF read from the loader's disk cache once complete. Failures and cancels keep the default
 * image.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.activity.EmoticonPreviewActivity;

import java.io.File;

public class PreviewImageLoadingListener implements ImageLoadingListener {
    final EmoticonPreviewActivity activity;

    public PreviewImageLoadingListener(EmoticonPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        EmoticonPreviewActivity.getGifView(activity).setImageResource(R.drawable.emoticon_default_img);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, BaseBitmapDrawable b) {
        // The cache key is the URI the loader reports for this load.
        File file = ImageLoader.getInstance().getDiskCache().get(s);
        EmoticonPreviewActivity.getGifView(activity).setGifPath(file.getAbsolutePath());
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
