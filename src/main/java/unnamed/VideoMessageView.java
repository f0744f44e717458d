/*
 * Binds a sent video message into a square thumbnail with download controls, a size or retry tip
 * and an optional self-destruct countdown. inflateContent builds the views and listeners once;
 * bindContent then runs for each message and resets state, works out the remaining countdown,
 * loads the thumbnail and restores any running download. Thumbnails come either from a local cache
 * file, with pre-create processors as fallback, or from the remote url, with decrypt processors.
 * The package-visible fields (url, downloadState, downloadInfo, filterType, isDestroying,
 * position) are read and written by the separate listener and processor classes. A
 * CountdownHandler started from onThumbnailLoaded ends in showDestroyed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.VideoMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.chat.base.widget.msgviewholder.widget.RetryTextView;
import com.selravik.wheetalk.widget.MessageTipView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * View holder for a sent video message. It shows a square thumbnail, a download overlay, a
 * size or retry tip and a self-destruct countdown, and switches to a destroyed tip once the
 * message is gone.
 */
public class VideoMessageView extends BaseSendViewHolder {
    private RetryTextView sizeTipView;
    FrameLayout overlayLayout;
    ImageView playIcon;
    ProgressBar downloadProgressBar;
    TextView downloadProgressText;
    ImageView downloadCancelIcon;
    RelativeLayout videoLayout;
    /**
     * Video url of the bound message; it is the key for every DownloadManager lookup in this
     * holder.
     */
    String url;
    /**
     * Recreated on each resetViews and nulled by releaseResources, so startDownload recreates it
     * when it is missing.
     */
    private DownloadListener<File> downloadCallback;
    private ImageView thumbImage;
    RelativeLayout reloadLayout;
    ImageView reloadLoadingIcon;
    TextView reloadTipView;
    private ImageView destroyedIcon;
    private TextView countdownText;
    private ProgressBar countdownProgress;
    MessageTipView destroyedTipView;
    /**
     * Set by the play-icon listener to whether the video file is cached.
     */
    boolean downloadPending;
    /**
     * From the message_video_filter attribute, default 0; the filtered processors read it when
     * they run.
     */
    int filterType;
    boolean isDestroying;
    /**
     * Seconds left before destruction, or -1 when no countdown should start.
     */
    private int remainingSeconds;
    DownloadInfo downloadInfo;
    /**
     * UNHANDLED after resetViews until bindDownloadState copies the state of an existing download
     * entry.
     */
    DownloadRequest.State downloadState;
    static final String TAG14 = VideoMessageView.class.getSimpleName();
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this holder.
     */
    CountdownHandler countdownHandler = new CountdownHandler(this);

    public VideoMessageView(Context context, int position) {
        super(context, position);
    }

    @Override
    public void inflateContent(ViewGroup parent) {
        // Views must exist before bindListeners attaches handlers to them.
        addViews(parent);
        bindListeners();
    }

    private void addViews(ViewGroup parent) {
        videoLayout = (RelativeLayout) View.inflate(context, R.layout.viewholader_recv_video, null);
        overlayLayout = (FrameLayout) videoLayout.findViewById(R.id.video_overlay);
        reloadLayout = (RelativeLayout) View.inflate(context, R.layout.chat_message_reload, null);
        reloadLayout.setVisibility(View.GONE);
        reloadLoadingIcon = (ImageView) reloadLayout.findViewById(R.id.chat_msg_loading_iv);
        thumbImage = (ImageView) videoLayout.findViewById(R.id.video_thumb_iv);
        playIcon = (ImageView) videoLayout.findViewById(R.id.video_player_icon_iv);
        countdownProgress = (ProgressBar) videoLayout.findViewById(R.id.count_time_pb);
        destroyedIcon = (ImageView) videoLayout.findViewById(R.id.destoryed_iv);
        countdownText = (TextView) videoLayout.findViewById(R.id.count_tv);
        destroyedTipView = new MessageTipView(context);
        sizeTipView = (RetryTextView) videoLayout.findViewById(R.id.video_size_tip);
        downloadProgressBar = (ProgressBar) videoLayout.findViewById(R.id.chat_video_download_pb);
        downloadProgressText = (TextView) videoLayout.findViewById(R.id.chat_video_download_progress_tv);
        downloadCancelIcon = (ImageView) videoLayout.findViewById(R.id.chat_download_cancel_iv);

        destroyedTipView.setTipContent(context.getString(R.string.video_has_been_destroyed));
        destroyedTipView.setTipIcon(context.getResources().getDrawable(R.drawable.msg_destory_tip_icon));
        reloadTipView = (TextView) reloadLayout.findViewById(R.id.chat_msg_reload_tip);
        // The reload placeholder and destroyed tip share one params object, 145 dp high and full
        // width.
        int size = DensityUtil.dip2px(ApplicationContext.getInstance(), 145);
        RelativeLayout.LayoutParams reloadLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
        reloadLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Each view is added at index 0, so the destroyed tip ends first in child order, then the
        // reload layout, then the video layout, all ahead of the parent's existing children.
        parent.addView(videoLayout, 0, createLayoutParams());
        parent.addView(reloadLayout, 0, reloadLayoutParams);
        parent.addView(destroyedTipView, 0, reloadLayoutParams);
    }

    /**
     * Square box as wide as the screen, for example 1080 by 1080 pixels on a 1080-pixel-wide
     * display.
     */
    private RelativeLayout.LayoutParams createLayoutParams() {
        int screenWidth = DensityUtil.getScreenWidth(ApplicationContext.getInstance());
        int screenHeight = screenWidth;
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        return videoLayoutParams;
    }

    private void bindListeners() {
        playIcon.setOnClickListener(new VideoClickListener(this));
        playIcon.setOnLongClickListener(new VideoLongClickListener(this));
        downloadCancelIcon.setOnClickListener(new DownloadCancelClickListener(this));
        // The play icon and the whole video area each get their own long-click listener instance.
        videoLayout.setOnLongClickListener(new VideoLongClickListener(this));
        reloadLayout.setOnLongClickListener(new VideoMessageReloadLongClickListener(this));
        destroyedTipView.setOnLongClickListener(new DestroyedTipLongClickListener(this));
    }

    /**
     * Runs when play is tapped on an uncached video. Offline, only a toast is shown. A known
     * download entry is resumed, and a missing one starts a new request at 0%. The progress
     * overlay shows once a download runs.
     */
    final void startDownload() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), context.getString(R.string.chat_record_network_error));
        } else {
            // The callback may have been cleared by releaseResources after the menu was dismissed.
            if (downloadCallback == null) {
                createDownloadCallback();
            }
            downloadInfo = DownloadManager.getInstance().getDownloadInfo(url);
            AppLogger.debug(TAG14, "mdownloadinfo is " + downloadInfo);
            if (downloadInfo != null) {
                downloadState = downloadInfo.getState();
                bindDownloadProgress(downloadInfo);
                // The Token header is replaced with the current login token before an existing
                // entry is resumed.
                RequestHeaders headers = downloadInfo.getHeaders();
                headers.setHeader("Token", IMLoginManager.instance().getLoginToken());
                downloadInfo.setHeaders(headers);
                DownloadManager.getInstance().download(downloadInfo, downloadCallback);
                showLoading();
            } else {
                AppLogger.debug(TAG14, "mdownloadinfo is nll " + downloadInfo);
                // No entry exists for this url, so the progress resets to 0% and a fresh request
                // is built from the message.
                downloadProgressBar.setProgress(0);
                downloadProgressText.setText("0%");
                startDownloadRequest(message);
            }
        }
    }

    /**
     * Hides both the video and the reload layouts, so only the destroyed tip stays on screen.
     */
    private void showDestroyed() {
        applySendDarkText();
        reloadLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        destroyedTipView.setVisibility(View.VISIBLE);
    }

    private void setDestroyedIconVisible(boolean visible) {
        destroyedIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCountdownVisible(boolean visible) {
        countdownProgress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        countdownText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCountdownText(String text) {
        countdownText.setText(text);
    }

    @Override
    protected void bindContent(MessageEntity entity) {
        // Destroyed messages return before resetViews, so only the three top-level layouts change
        // on this path.
        if (MessageHelper.isDestroyed(entity)) {
            showDestroyed();
            return;
        }

        resetViews();
        isDestroying = message.getBooleanAttribute("message_is_destroying", false);
        if (isDestroying) {
            // Example: msg_video_length 11 (the default) and video_animation_duration 0 give a
            // duration of 11; elapsed 4 leaves remainingSeconds 7, and elapsed 12 destroys the
            // message now.
            long showTimeInSeconds = entity.getLongAttribute("user_set_show_time_sec", -1);
            int elapsed = (int) (Math.rint((double) (System.currentTimeMillis() - showTimeInSeconds)) / 1000.0);
            int videoLength = entity.getIntAttribute("msg_video_length", 11);
            int animationDuration = entity.getIntAttribute("video_animation_duration", 0);
            int duration = animationDuration > videoLength ? animationDuration : videoLength;
            // Elapsed equal to duration is not destroyed here; it leaves 0 seconds, and the first
            // countdown tick then destroys it.
            if (elapsed > duration) {
                MessageHelper.destroyIfNeeded(entity);
                showDestroyed();
                return;
            }
            remainingSeconds = duration - elapsed;
        }

        url = ((VideoMessageBody) entity.getMessageBody()).getUrl();
        filterType = entity.getIntAttribute("message_video_filter", 0);
        String remoteThumbUrl = ((VideoMessageBody) entity.getMessageBody()).getUrl();
        // The local path is used when the url is blank or the remote frame, stored under the same
        // suffixed key that loadFilteredThumbnail requests, is not on disk yet.
        if (TextUtils.isEmpty(remoteThumbUrl.trim()) ||
                !DiskCacheUtils.isInDiskCache(remoteThumbUrl + "?vframe/png/offset/0.1/w/480", ImageLoader.getInstance().getDiskCache())) {
            loadLocalThumbnail(entity);
        } else {
            loadFilteredThumbnail(entity);
        }
        // Runs last, so the overlay shows the state of any download already running for this url.
        bindDownloadState(entity);
    }

    /**
     * Reconnects the holder to a download started earlier. The new callback is set on the live
     * request, and the stored state picks the overlay: waiting and loading show progress, started
     * shows progress at 0%, success, cancelled and no entry show the size tip, and failure shows
     * retry. Any other state leaves the views as resetViews left them.
     */
    private void bindDownloadState(MessageEntity entity) {
        downloadInfo = DownloadManager.getInstance().getDownloadInfo(url);
        if (downloadInfo != null) {
            bindDownloadProgress(downloadInfo);
            DownloadRequest<File> handler = downloadInfo.getRequest();
            if (handler != null) {
                handler.setListener(downloadCallback);
            } else {
                AppLogger.debug(TAG14, "handler is null " + position);
            }
            downloadState = downloadInfo.getState();
            AppLogger.debug(TAG14, position + "state is " + downloadState.toString());
            switch (downloadState) {
                case WAITING:
                    AppLogger.debug(TAG14, "WAITING");
                    showLoading();
                    break;
                case STARTED:
                    showStarted();
                    break;
                case LOADING:
                    AppLogger.debug(TAG14, "LOADING");
                    showLoading();
                    break;
                case SUCCESS:
                    showSizeTip(entity);
                    AppLogger.debug(TAG14, "SUCCESS");
                    break;
                case FAILURE:
                    showRetry();
                    break;
                case CANCELLED:
                    AppLogger.debug(TAG14, "CANCELLED");
                    showSizeTip(entity);
                    break;
                default:
                    break;
            }
        } else {
            showSizeTip(entity);
        }
    }

    /**
     * Without a known total, the bar is set to 0 of 100 instead of calling updateProgress, which
     * divides by the total.
     */
    private void bindDownloadProgress(DownloadInfo info) {
        long totalSize = info.getTotalSize();
        long downloadedSize = info.getCurrentSize();
        if (totalSize > 0) {
            updateProgress(totalSize, downloadedSize);
        } else {
            downloadProgressBar.setMax(100);
            downloadProgressBar.setProgress(0);
            downloadProgressText.setText("0%");
        }
    }

    @Override
    public void reset() {
        // The dismiss listener fires at most once, because it is cleared right after use.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            setDismissListener(null);
        }
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
    }

    /**
     * Loads the cached thumbnail file for this local message id and bulk flag; the pre-create
     * processors in the options save under the same id and flag.
     */
    private void loadLocalThumbnail(MessageEntity entity) {
        String videoFilePath = ((VideoMessageBody) entity.getMessageBody()).getFilePath();
        DisplayImageOptions options = createDisplayOptions(entity, videoFilePath);
        String thumbnailPath = BitmapCacheHelper.getCachePath(context, entity.getLocalMsgId() + "", entity.getBulkId() > 0);
        ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.FILE.wrap(thumbnailPath), options, new VideoThumbListener(this, entity));
    }

    /**
     * The size tip appears only when the video is not cached and message_video_size is present; -1
     * marks a missing size.
     */
    private void showSizeTip(MessageEntity entity) {
        if (!MessageHelper.isVideoCached(entity)) {
            int fileSize = entity.getIntAttribute("message_video_size", -1);
            if (fileSize != -1) {
                String stringBuilder = context.getResources().getString(R.string.video_size_tip, FileUtils.formatFileSizeValue(fileSize, 3));
                sizeTipView.setText(stringBuilder);
                sizeTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holders are reused, so every bind starts from hidden overlays, an empty thumbnail, no
     * countdown and a fresh callback.
     */
    private void resetViews() {
        applySendDarkText();
        overlayLayout.setVisibility(View.INVISIBLE);
        sizeTipView.setVisibility(View.INVISIBLE);
        thumbImage.setImageBitmap(null);
        videoLayout.setVisibility(View.VISIBLE);
        destroyedTipView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.INVISIBLE);
        downloadProgressText.setVisibility(View.INVISIBLE);
        downloadCancelIcon.setVisibility(View.INVISIBLE);
        setDestroyedIconVisible(false);
        setCountdownVisible(false);
        // Stops any countdown left from a previous bind; its tick acts on whatever message the
        // holder holds by then.
        countdownHandler.cancel();
        downloadState = DownloadRequest.State.UNHANDLED;
        createDownloadCallback();
        remainingSeconds = -1;
        clearSendBubble();
    }

    private void createDownloadCallback() {
        downloadCallback = new DownloadCallback(this);
    }

    void updateProgress(long total, long downloaded) {
        downloadProgressBar.setMax((int) total);
        downloadProgressBar.setProgress((int) downloaded);
        // Percent is computed in long arithmetic and is never below 1: 500 of 2000 gives 25%, and
        // 5 of 2000 gives 0, raised to 1%. The total must be nonzero.
        int rate = (int) Math.max((downloaded * 100L / total), 1);
        downloadProgressText.setText(Integer.toString(rate) + "%");
    }

    /**
     * Unlike showSizeTip, this also hides the progress controls and does not check whether the
     * video is cached.
     */
    final void showFileSize(MessageEntity entity) {
        downloadProgressBar.setVisibility(View.INVISIBLE);
        downloadProgressText.setVisibility(View.INVISIBLE);
        downloadCancelIcon.setVisibility(View.INVISIBLE);
        int fileSize = entity.getIntAttribute("message_video_size", -1);
        if (fileSize != -1) {
            String stringBuilder = context.getResources().getString(R.string.video_size_tip, FileUtils.formatFileSizeValue(fileSize, 3));
            sizeTipView.setText(stringBuilder);
            sizeTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The size tip switches to retry text, and RetryCallback handles a tap on it.
     */
    final void showRetry() {
        downloadCancelIcon.setVisibility(View.INVISIBLE);
        downloadProgressText.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.INVISIBLE);
        sizeTipView.showRetryText();
        sizeTipView.setVisibility(View.VISIBLE);
        sizeTipView.setOnReryListenner(new RetryCallback(this));
    }

    /**
     * Same as showLoading, but the bar and text restart at 0%.
     */
    private void showStarted() {
        showLoading();
        downloadProgressBar.setProgress(0);
        downloadProgressText.setText("0%");
    }

    final void showLoading() {
        sizeTipView.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressText.setVisibility(View.VISIBLE);
        downloadCancelIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a new download into the message's video path. It refuses when offline or when no more
     * than 10 MiB (10485760 bytes) of external storage is free. Every request carries token, user
     * name, secret and API version headers.
     */
    private void startDownloadRequest(MessageEntity entity) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), context.getString(R.string.chat_record_network_error));
            return;
        }
        long storageAvailableSize = StorageUtils.getExternalStorageAvailableSize();
        if (storageAvailableSize <= 10 * 1024 * 1024) {
            ToastUtils.showGrayToastRes(ApplicationContext.getInstance(), R.string.less_storage_size);
            return;
        }
        VideoMessageBody videoMessageBody = (VideoMessageBody) entity.getMessageBody();
        String fileName = videoMessageBody.getFileName();
        String url = videoMessageBody.getUrl();
        IMLoginManager instance = IMLoginManager.instance();
        String token = instance.getLoginToken();
        String userName = instance.getLoginUserName();
        byte[] fileKey = videoMessageBody.getFileKey();
        String videoFilePath = MessageHelper.getVideoPath(entity);
        RequestHeaders headers = new RequestHeaders();
        headers.setHeader("Token", token);
        headers.setHeader("Username", userName);
        headers.setHeader("Secret", videoMessageBody.getSecret());
        headers.setHeader("API-Version", Integer.toString(9012));
        DownloadManager.getInstance().download(url, fileName, videoFilePath, true, false, headers, fileKey, downloadCallback);
        showLoading();
    }

    /**
     * Self-destructing messages get 240-pixel caches and the fixed-filter creator; others get
     * 480-pixel caches and the creator that applies filterType.
     */
    private DisplayImageOptions createDisplayOptions(MessageEntity entity, String videoFilePath) {
        if (MessageHelper.shouldDestroy(entity)) {
            return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .memoryCacheExtraOptions(240, 240).diskCacheExtraOptions(240, 240)
                    .preCreate(new VideoMessageThumbnailCreateProcessor(this, videoFilePath, entity)).build();
        }
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .memoryCacheExtraOptions(480, 480).diskCacheExtraOptions(480, 480)
                .preCreate(new FilteredThumbnailCreateProcessor(this, videoFilePath, entity)).build();
    }

    /**
     * When the frame is not on disk, the video area is swapped for the reload placeholder with a
     * spinner; otherwise the video area stays visible.
     */
    void showCachedOrLoading(String url) {
        reloadTipView.setVisibility(View.GONE);
        applySendDarkText();
        if (!DiskCacheUtils.isInDiskCache(url, ImageLoader.getInstance().getDiskCache())) {
            videoLayout.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
            AnimationDrawable loadingAnim = (AnimationDrawable) reloadLoadingIcon.getBackground();
            reloadLoadingIcon.setVisibility(View.VISIBLE);
            // The animation start is posted to the spinner's queue instead of being called during
            // binding.
            reloadLoadingIcon.post(new VideoMessageStartAnimationRunnable(this, loadingAnim));
        } else {
            videoLayout.setVisibility(View.VISIBLE);
        }
    }

    final void loadFilteredThumbnail(MessageEntity entity) {
        String thumbUrl = ((VideoMessageBody) entity.getMessageBody()).getUrl();
        DisplayImageOptions options = createDecryptOptions(entity);
        if (!TextUtils.isEmpty(thumbUrl)) {
            // The suffix is only appended to a non-empty url, and the suffixed url is what the
            // listener checks against the disk cache.
            thumbUrl += "?vframe/png/offset/0.1/w/480";
        }
        ImageLoader.getInstance().loadImage(thumbUrl, options, new VideoLoadingListener(this, thumbUrl, entity));
    }

    /**
     * Shows the bitmap and overlay, then sets up the self-destruct markers. A counting-down
     * message with remainingSeconds 7 starts the handler at 7000 ms showing 7. A self-destructing
     * message that is not counting down shows the destroyed icon instead. Null results change
     * nothing.
     */
    void onThumbnailLoaded(BaseBitmapDrawable loadedResult, MessageEntity entity) {
        if (null != loadedResult) {
            Bitmap bitmap = loadedResult.getBitmap();
            if (null != bitmap) {
                thumbImage.setImageBitmap(bitmap);
                applySendLightText();
                thumbImage.setVisibility(View.VISIBLE);
                overlayLayout.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.INVISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                reloadLoadingIcon.setVisibility(View.INVISIBLE);
                if (MessageHelper.shouldDestroy(entity)) {
                    if (isDestroying) {
                        if (remainingSeconds != -1) {
                            countdownHandler.setRemainingMillis(remainingSeconds * 1000);
                            setCountdownText(remainingSeconds + "");
                            countdownHandler.start();
                            setDestroyedIconVisible(false);
                            setCountdownVisible(true);
                        }
                    } else {
                        setDestroyedIconVisible(true);
                    }
                }
                thumbImage.postDelayed(new DownloadRefreshRunnable(this), 50);
            }
        }
    }

    /**
     * The request headers built for the message go to the downloader; self-destructing messages
     * use the decryptor that also saves to the local bitmap cache.
     */
    private DisplayImageOptions createDecryptOptions(MessageEntity entity) {
        Map headers = MessageHelper.buildRequestHeaders(entity);
        return !MessageHelper.shouldDestroy(message) ?
                new DisplayImageOptions.Builder().extraForDownloader(headers).cacheInMemory(true).cacheOnDisk(true)
                        .preDescrypt(new FilterDecryptProcessor(this)).build() :
                new DisplayImageOptions.Builder().extraForDownloader(headers).cacheInMemory(true).cacheOnDisk(true)
                        .preDescrypt(new CachingDecryptProcessor(this)).build();
    }

    @Override
    public void dismissMenu() {
        super.dismissMenu();
        // Releasing here drops the download callback, so a later startDownload builds a new one.
        releaseResources();
    }

    private void releaseResources() {
        if (downloadCallback != null) {
            downloadCallback = null;
        }
        if (reloadLoadingIcon != null) {
            reloadLoadingIcon.removeCallbacks(null);
        }
    }

    /**
     * Counts down in 100 ms ticks on its own queue and holds the view only weakly, so it stops by
     * itself once the view is collected.
     */
    static class CountdownHandler extends Handler implements Runnable {
        private int remainingMillis;
        private WeakReference<VideoMessageView> viewRef;

        public CountdownHandler(VideoMessageView view) {
            this.viewRef = new WeakReference<VideoMessageView>(view);
        }

        public void setRemainingMillis(int remainingMillis) {
            this.remainingMillis = remainingMillis;
        }

        public int getRemainingMillis() {
            return remainingMillis;
        }

        public void cancel() {
            // Removes every pending tick this handler posted.
            this.removeCallbacksAndMessages(null);
        }

        public void start() {
            // Cancelling first keeps a single chain of ticks running even when start is called
            // twice.
            cancel();
            post(this);
        }

        @Override
        public void run() {
            if (viewRef.get() == null) {
                cancel();
                return;
            } else {
                // Integer division comes before rounding, so 6900 ms shows 6.
                viewRef.get().setCountdownText((int) Math.rint(remainingMillis / 1000) + "");
                remainingMillis -= 100;
                // Starting at 7000, ticks run down to 0 and the next decrement to -100 ends the
                // chain, after about 7.1 seconds.
                if (remainingMillis < 0) {
                    cancel();
                    if (viewRef.get() != null) {
                        // Destroys the message the view holds when the countdown ends, then shows
                        // the destroyed tip.
                        MessageHelper.destroyIfNeeded(viewRef.get().message);
                        if (viewRef.get() != null) {
                            viewRef.get().showDestroyed();
                        }
                    }
                } else {
                    postDelayed(this, 100);
                }
            }
        }
    }
}
