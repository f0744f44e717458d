/*
 * Shows a single floating preview of an emoticon above the view that was touched, loading the
 * picture from a resource, a local file or a URL. One shared instance keeps that one popup. Every
 * show method except showPopupByFile dismisses the current popup before it creates a new one.
 * showEmotion and showEmotionWithTransaction choose the source. Still images go through the image
 * loader. Other types play as a GIF, taken from the local package path, then from the loader's
 * disk cache, or else after a download whose listener calls back into this manager.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionPopTransaction;

import java.io.File;

/**
 * 表情预览窗口管理类
 */
public class EmoticonPopupManager {
    /**
     * The current preview, shared by all show paths; it becomes null once dismissPopup closes one
     * that is showing.
     */
    private GifPopupWindow popup;
    private static EmoticonPopupManager instance;

    /**
     * Lazy singleton: creation is guarded by the class lock, so concurrent first calls produce
     * only one instance.
     */
    public static EmoticonPopupManager getInstance() {
        synchronized (EmoticonPopupManager.class) {
            if (instance == null) {
                instance = new EmoticonPopupManager();
            }
        }
        return instance;
    }

    /**
     * 直接从资源加载显示预览
     */
    void showPopupByResource(final View anchor, int resId, Activity activity) {
        // The dismiss comes before the activity check, so the old popup is closed even when
        // nothing new can be shown.
        dismissPopup();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        popup = new GifPopupWindow(activity);
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                location[0] - (popup.getWidth() - anchor.getWidth()) / 2, location[1] - popup.getHeight());
        popup.getGifView().setGifResource(resId);
    }

    /**
     * 从本地路径加载显示预览
     */
    private void showPopupByUrl(final View anchor, String url, Activity activity) {
        dismissPopup();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        popup = new GifPopupWindow(activity);
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                location[0] - (popup.getWidth() - anchor.getWidth()) / 2, location[1] - popup.getHeight());
        AppLogger.debug("url:", url);
        popup.getGifView().setGifPath(url);
    }

    /**
     * 直接从文件加载显示预览
     */
    final void showPopupByFile(View anchor, String source, Activity context) {
        // Reuses the placeholder popup opened when the download started, so the finished GIF
        // replaces it in place; a new popup is made only when none exists.
        if (popup == null) {
            popup = new GifPopupWindow(context);
        }
        if (context == null || context.isFinishing()) {
            return;
        }
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                location[0] - (popup.getWidth() - anchor.getWidth()) / 2, location[1] - popup.getHeight());
        popup.getGifView().setGifPath(source);
    }

    /**
     * 通过ImageLoader加载显示预览
     */
    private void showPopupByImageUrl(final View anchor, String source, Activity context) {
        dismissPopup();
        if (context == null || context.isFinishing()) {
            return;
        }
        popup = new GifPopupWindow(context);
        int location[] = new int[2];
        anchor.getLocationOnScreen(location);
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT,
                location[0] - (popup.getWidth() - anchor.getWidth()) / 2, location[1] - popup.getHeight());
        // This listener only puts the placeholder into the view when loading starts; the loader
        // then shows the decoded picture.
        ImageLoader.getInstance().displayImage(source, popup.getGifView(), new PopupPlaceholderListener(this));
    }

    public void showEmotion(final EmotionItem item, String pkgId, final View anchor, final Activity context) {
        String type = item.getType();
        String url = item.getImgUrl();
        // The type match is exact and case-sensitive, so a type of "PNG" falls through to the GIF
        // branch.
        if (type != null && (type.equals("png") || type.equals("jpg") || type.equals("bmp"))) {
            String source = CharacterListUtil.getEmotionLocalUrl(String.valueOf(item.getId()), pkgId);
            // A local package copy wins over the remote URL; it is wrapped in the loader's file
            // scheme so the image loader reads it from disk.
            if (!TextUtils.isEmpty(source)) {
                // 本地加载
                source = ImageDownloader.Scheme.FILE.wrap(source);
            } else {
                source = url;
            }
            showPopupByImageUrl(anchor, source, context);
        } else {
            // Non-still types try the package's local file first, then the loader's disk cache,
            // and download only when both are missing.
            String source = CharacterListUtil.getEmotionLocalUrl(String.valueOf(item.getId()), pkgId);
            if (!TextUtils.isEmpty(source)) {
                showPopupByUrl(anchor, source, context);
                return;
            }
            File file = ImageLoader.getInstance().getDiskCache().get(item.getImgUrl());
            if (file != null && file.exists()) {
                showPopupByUrl(anchor, file.getAbsolutePath(), context);
            } else {
                // The download listener shows a placeholder when loading starts and the GIF when
                // it completes.
                ImageLoader.getInstance().loadImage(item.getImgUrl(), new PopupLoadListener(this, anchor, context, item));
            }
        }
    }

    public void showEmotionWithTransaction(final EmotionItem item, String pkgId, final View anchor,
                                           final Activity context, final EmotionPopTransaction transaction) {
        // A transaction whose state is -1 shows nothing at all.
        if (transaction.getState() == -1) {
            return;
        }
        String type = item.getType();
        String url = item.getImgUrl();
        // Uses the same source choice as showEmotion; only the state check and the download
        // listener differ.
        if (type != null && (type.equals("png") || type.equals("jpg") || type.equals("bmp"))) {
            String source = CharacterListUtil.getEmotionLocalUrl(String.valueOf(item.getId()), pkgId);
            if (!TextUtils.isEmpty(source)) {
                source = ImageDownloader.Scheme.FILE.wrap(source);
            } else {
                source = url;
            }
            showPopupByImageUrl(anchor, source, context);
        } else {
            String source = CharacterListUtil.getEmotionLocalUrl(String.valueOf(item.getId()), pkgId);
            if (!TextUtils.isEmpty(source)) {
                showPopupByUrl(anchor, source, context);
                return;
            }
            File file = ImageLoader.getInstance().getDiskCache().get(item.getImgUrl());
            if (file != null && file.exists()) {
                showPopupByUrl(anchor, file.getAbsolutePath(), context);
            } else {
                // The transaction travels with the listener, which shows the result only while the
                // transaction's URL still equals the item's URL.
                ImageLoader.getInstance().loadImage(item.getImgUrl(), new PopupTransactionLoadListener(this, anchor, context, item, transaction));
            }
        }
    }

    public void dismissPopup() {
        // Only a popup that is showing gets dismissed and cleared. One that exists but is not
        // showing keeps its reference, and showPopupByFile then reuses it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }
}
