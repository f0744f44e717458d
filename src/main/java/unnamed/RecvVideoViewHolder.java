/*
 * Shows a received video message in a chat list, using three views: a square thumbnail with a play
 * icon, a reload layout with a spinner, and a tip for destroyed messages. bindContent resets the
 * views and works out the self-destruct time. It then builds image-loader options, starts the
 * thumbnail load and reattaches any download that DownloadManager tracks for the video URL.
 * Thumbnail events arrive in ThumbLoadingCallback and download events in VideoDownloadCallback,
 * and both write back into the package-visible fields here. CountdownHandler ticks the remaining
 * time every 100 ms and destroys the message when it runs out.
 */
package unnamed;

import android.content.Context;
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
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.chat.base.widget.msgviewholder.widget.RetryTextView;
import com.selravik.wheetalk.widget.MessageTipView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class RecvVideoViewHolder extends BaseReceiveViewHolder {
    static final String TAG7 = RecvVideoViewHolder.class.getSimpleName();
    private ImageView destroyedIv;
    private TextView countText;
    MessageTipView tipView;
    /**
     * Seconds left before a destroying message is destroyed, or -1 when no countdown applies. It
     * is set in bindContent and read by ThumbLoadingCallback to start the countdown.
     */
    int remainingSeconds;
    /**
     * Read from the message attribute message_is_destroying on every bind.
     */
    boolean isDestroying;
    /**
     * Filter id from message_video_filter (default 0), which FilterDescryptProcessor applies to
     * the thumbnail.
     */
    int filterType;
    private DisplayImageOptions displayOptions;
    /**
     * Key for DownloadManager lookups, and the value VideoDownloadCallback compares event URLs
     * against.
     */
    String videoUrl;

    TextView reloadTip;
    private RetryTextView videoSizeTip;
    FrameLayout videoOverlay;
    ProgressBar downloadProgressBar;
    TextView downloadProgressText;
    /**
     * Holds the result of MessageHelper.isVideoCached. When true a tap plays the video and the
     * size tip stays hidden; when false a tap downloads.
     */
    boolean isExpired;
    /**
     * Last known download state, taken from DownloadInfo on bind or set by VideoDownloadCallback.
     * It is UNHANDLED after resetViews.
     */
    DownloadRequest.State downloadState;
    private String thumbUrl;
    DownloadInfo downloadInfo;
    /**
     * Replaced on every resetViews and set to null by releaseResources. startDownload creates a
     * new one when it finds null.
     */
    private DownloadListener<File> downloadCallback;
    ImageView cancelIv;
    ImageView loadingIv;
    ImageView thumbIv;
    ImageView playerIconIv;
    RelativeLayout reloadLayout;
    RelativeLayout videoLayout;
    private ProgressBar countTimeProgress;
    /**
     * Created once per holder and reused across binds; resetViews stops any running countdown.
     */
    CountdownHandler countdownHandler;

    public RecvVideoViewHolder(Context context, int type) {
        super(context, type);
        this.countdownHandler = new CountdownHandler(this);
    }

    /**
     * Closing the menu also runs releaseResources, which clears the download callback.
     */
    @Override
    public void dismissMenu() {
        super.dismissMenu();
        this.releaseResources();
    }

    /**
     * The dismiss listener fires at most once, because it is cleared right after being called.
     */
    @Override
    public void reset() {
        if(this.dismissListener != null) {
            this.dismissListener.onDismiss();
            this.setDismissListener(null);
        }
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
    }

    /**
     * Must run before any bind or listener call, since every view field is assigned here.
     */
    @Override
    public void inflateContent(ViewGroup group) {
        this.videoLayout = (RelativeLayout) View.inflate(this.context, R.layout.viewholader_recv_video, null);
        this.videoOverlay = (FrameLayout) videoLayout.findViewById(R.id.video_overlay);
        this.reloadLayout = (RelativeLayout) View.inflate(this.context, R.layout.chat_message_reload, null);
        this.reloadLayout.setVisibility(View.GONE);
        this.loadingIv = (ImageView) this.reloadLayout.findViewById(R.id.chat_msg_loading_iv);
        this.thumbIv = (ImageView) this.videoLayout.findViewById(R.id.video_thumb_iv);
        this.playerIconIv = (ImageView) this.videoLayout.findViewById(R.id.video_player_icon_iv);
        this.countTimeProgress = (ProgressBar) videoLayout.findViewById(R.id.count_time_pb);
        this.destroyedIv = (ImageView) videoLayout.findViewById(R.id.destoryed_iv);
        this.countText = (TextView) videoLayout.findViewById(R.id.count_tv);
        this.tipView = new MessageTipView(this.context);
        this.videoSizeTip = (RetryTextView) this.videoLayout.findViewById(R.id.video_size_tip);
        this.downloadProgressBar = (ProgressBar) this.videoLayout.findViewById(R.id.chat_video_download_pb);
        this.downloadProgressText = (TextView) this.videoLayout.findViewById(R.id.chat_video_download_progress_tv);
        this.cancelIv = (ImageView) this.videoLayout.findViewById(R.id.chat_download_cancel_iv);
        this.tipView.setTipContent(this.context.getString(R.string.video_has_been_destroyed));
        this.tipView.setTipIcon(this.context.getResources().getDrawable(R.drawable.msg_destory_tip_icon));
        this.reloadTip = (TextView) this.reloadLayout.findViewById(R.id.chat_msg_reload_tip);
        // The reload layout and the tip share one params object that is 145 dp tall.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(ApplicationContext.getInstance(), 145));
        layoutParams.addRule(13, -1);
        // Each view is inserted at index 0. After these three calls the order is tip, reload
        // layout, video layout, followed by the group's existing children.
        group.addView(this.videoLayout, 0, this.createVideoLayoutParams());
        group.addView(this.reloadLayout, 0, layoutParams);
        group.addView(this.tipView, 0, layoutParams);
        // Listeners are set last because they need the views found above.
        this.setListeners();
    }

    /**
     * Gives a square as wide as the screen: a 1080 px screen gives 1080×1080.
     */
    private RelativeLayout.LayoutParams createVideoLayoutParams() {
        int screenWidth = DensityUtil.getScreenWidth(ApplicationContext.getInstance());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(13, -1);
        return params;
    }

    private void setListeners() {
        this.playerIconIv.setOnClickListener(new PlayClickListener(this));
        this.playerIconIv.setOnLongClickListener(new PlayerIconLongClickListener(this));
        this.cancelIv.setOnClickListener(new CancelDownloadClickListener(this));
        this.reloadLayout.setOnLongClickListener(new RecvVideoReloadLongClickListener(this));
        this.tipView.setOnLongClickListener(new RecvVideoTipLongClickListener(this));
    }

    /**
     * Called from the play and retry taps. After the network check it either resumes, or
     * re-listens to, an existing DownloadManager entry for videoUrl, or it requests a new
     * download.
     */
    final void startDownload() {
        if(!NetworkUtil.isNetworkAvailable(this.context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), this.context.getString(R.string.chat_record_network_error));
        }
        else {
            // The callback may have been cleared by releaseResources.
            if(this.downloadCallback == null) {
                this.createDownloadCallback();
            }
            this.downloadInfo = DownloadManager.getInstance().getDownloadInfo(this.videoUrl);
            AppLogger.debug(RecvVideoViewHolder.TAG7, "mdownloadinfo is " + downloadInfo);
            if(downloadInfo != null) {
                this.downloadState = this.downloadInfo.getState();
                this.updateDownloadProgress(this.downloadInfo);
                this.showDownloadProgress();
                // Entries in any state other than STARTED or LOADING, WAITING included, are
                // submitted again with the current login token in their headers. A running entry
                // only gets this holder's callback.
                if(downloadState != DownloadRequest.State.STARTED && downloadState != DownloadRequest.State.LOADING) {
                    RequestHeaders headers = this.downloadInfo.getHeaders();
                    headers.setHeader("Token", IMLoginManager.instance().getLoginToken());
                    this.downloadInfo.setHeaders(headers);
                    DownloadManager.getInstance().download(this.downloadInfo, this.downloadCallback);
                }
                else {
                    this.downloadInfo.getRequest().setListener(this.downloadCallback);
                }
            }
            else {
                AppLogger.debug(RecvVideoViewHolder.TAG7, "mdownloadinfo is nll " + downloadInfo);
                // Progress is set to 0% before the new request, so a reused view shows no old
                // value.
                this.downloadProgressBar.setProgress(0);
                this.downloadProgressText.setText("0%");
                this.requestVideoDownload(this.message);
            }
        }
    }

    final void showDownloadProgress() {
        this.videoSizeTip.setVisibility(View.INVISIBLE);
        this.downloadProgressBar.setVisibility(View.VISIBLE);
        this.downloadProgressText.setVisibility(View.VISIBLE);
        this.cancelIv.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for a first download. It checks the network and free external storage, then
     * builds headers from the login session and the message's secret. The file key and the local
     * video path go to DownloadManager along with them.
     */
    private void requestVideoDownload(MessageEntity entity) {
        if(!NetworkUtil.isNetworkAvailable(this.context)) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), this.context.getString(R.string.chat_record_network_error));
        }
        // keep at least 10 MB of free storage
        else if(StorageUtils.getExternalStorageAvailableSize() <= 10485760) {
            ToastUtils.showGrayToastRes(ApplicationContext.getInstance(), R.string.less_storage_size);
        }
        else {
            // The entity's body is cast to VideoMessageBody, so only video messages may reach
            // here.
            VideoMessageBody messageBody = (VideoMessageBody)entity.getMessageBody();
            String fileName = messageBody.getFileName();
            String url = messageBody.getUrl();
            IMLoginManager manager = IMLoginManager.instance();
            String loginToken = manager.getLoginToken();
            String loginUserName = manager.getLoginUserName();
            byte[] fileKey = messageBody.getFileKey();
            String videoPath = MessageHelper.getVideoPath(entity);
            RequestHeaders headers = new RequestHeaders();
            headers.setHeader("Token", loginToken);
            headers.setHeader("Username", loginUserName);
            headers.setHeader("Secret", messageBody.getSecret());
            headers.setHeader("API-Version", Integer.toString(9012));

            DownloadManager.getInstance().download(url, fileName, videoPath, true, false, headers, fileKey, this.downloadCallback);
            // Progress views appear right away, before onDownloadStart arrives.
            this.showDownloadProgress();
        }
    }

    /**
     * This method and setCountdownVisible hide with INVISIBLE, so the views keep their layout
     * space.
     */
    void setDestroyedVisible(boolean toggle) {
        this.destroyedIv.setVisibility(toggle ? View.VISIBLE : View.INVISIBLE);
    }

    void setCountdownVisible(boolean toggle) {
        this.countTimeProgress.setVisibility(toggle ? View.VISIBLE : View.INVISIBLE);
        this.countText.setVisibility(toggle ? View.VISIBLE : View.INVISIBLE);
    }

    void setCountdownText(String text) {
        this.countText.setText(text);
    }

    /**
     * Called from ThumbLoadingCallback.onLoadingStarted. With no disk-cached thumbnail the video
     * area is hidden and the spinner shown. With a cached one the video area stays visible, while
     * the overlay and play icon wait for onLoadingComplete.
     */
    void showThumbOrLoading(String imageUri) {
        this.reloadTip.setVisibility(View.GONE);
        this.applyDarkText();
        if(!DiskCacheUtils.isInDiskCache(imageUri, ImageLoader.getInstance().getDiskCache())) {
            this.videoLayout.setVisibility(View.GONE);
            this.reloadLayout.setVisibility(View.VISIBLE);
            AnimationDrawable background = (AnimationDrawable)this.loadingIv.getBackground();
            this.loadingIv.setVisibility(View.VISIBLE);
            // Starting the animation is posted to the spinner view, so it runs after the view has
            // become visible.
            this.loadingIv.post(new RecvVideoStartAnimationRunnable(this, background));
        }
        else {
            this.videoLayout.setVisibility(View.VISIBLE);
            this.videoOverlay.setVisibility(View.INVISIBLE);
            this.playerIconIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Order matters here. resetViews replaces the download callback before bindDownloadState
     * attaches it, and buildDisplayOptions and thumbUrl must be set before loadThumb uses them.
     */
    @Override
    public void bindContent(MessageEntity entity) {
        if(MessageHelper.isDestroyed(entity)) {
            this.showDestroyedTip();
        }
        else {
            this.resetViews();
            this.remainingSeconds = -1;
            this.isDestroying = this.message.getBooleanAttribute("message_is_destroying", false);
            if(this.isDestroying) {
                long showTime = entity.getLongAttribute("user_set_show_time_sec", -1);
                // Elapsed whole seconds since the show time, truncated: a show time 4,500 ms ago
                // gives 4. A missing show time (-1) gives roughly the whole epoch in seconds, so
                // the message counts as expired.
                int elapsedSeconds = (int) (Math.rint(((double) (System.currentTimeMillis() - showTime))) / 1000);
                int videoLength = entity.getIntAttribute("msg_video_length", 11);
                int duration = entity.getIntAttribute("video_animation_duration", 0);
                // The allowed time is the longer of the animation duration and the video length
                // (default 11): a length of 11 and an animation of 0 give 11.
                if(duration <= videoLength) {
                    duration = videoLength;
                }

                // Past the allowed time the message is destroyed at once; exactly equal time still
                // binds with 0 seconds left. With 11 allowed and 4 elapsed, 7 seconds remain.
                if(elapsedSeconds > duration) {
                    MessageHelper.destroyIfNeeded(entity);
                    this.showDestroyedTip();
                    return;
                }

                this.remainingSeconds = duration - elapsedSeconds;
            }

            VideoMessageBody messageBody = (VideoMessageBody) entity.getMessageBody();
            this.videoUrl = messageBody.getUrl();
            this.filterType = entity.getIntAttribute("message_video_filter", 0);
            this.buildDisplayOptions(entity);
            this.thumbUrl = "";
            // The thumbnail URL is the video URL with a fixed frame-request query appended.
            if(!TextUtils.isEmpty(this.videoUrl)) {
                // When videoUrl is empty, thumbUrl stays empty.
                this.thumbUrl = this.videoUrl + "?vframe/png/offset/0.1/w/480";
            }

            this.loadThumb(entity);
            this.bindDownloadState(entity);
        }
    }

    /**
     * Reattaches this holder to a download that DownloadManager still tracks for videoUrl, so a
     * reused row keeps showing its progress. With no entry, the size tip is shown unless
     * isVideoCached reports the video as present.
     */
    private void bindDownloadState(MessageEntity entity) {
        this.downloadInfo = DownloadManager.getInstance().getDownloadInfo(this.videoUrl);
        if(this.downloadInfo == null) {
            this.showLocalVideoState(entity);
        }
        else {
            this.updateDownloadProgress(this.downloadInfo);
            DownloadRequest<File> request = this.downloadInfo.getRequest();
            if(request != null) {
                // The new callback replaces the running request's listener, so its events now
                // update this holder.
                request.setListener(this.downloadCallback);
            }
            else {
                AppLogger.debug(RecvVideoViewHolder.TAG7, "handler is null " + this.position);
            }

            this.downloadState = this.downloadInfo.getState();
            AppLogger.debug(RecvVideoViewHolder.TAG7, this.position + "state is " + downloadState.toString());
            // LOADING, WAITING and STARTED show progress, and FAILURE shows retry. CANCELLED and
            // SUCCESS fall back to the local state. Any other state leaves the views as resetViews
            // set them.
            switch(this.downloadState) {
                case LOADING: {
                    AppLogger.debug(RecvVideoViewHolder.TAG7, "LOADING");
                    this.showDownloadProgress();
                    break;
                }
                case WAITING: {
                    AppLogger.debug(RecvVideoViewHolder.TAG7, "WAITING");
                    this.showDownloadProgress();
                    break;
                }
                case FAILURE: {
                    this.showRetry();
                    break;
                }
                case CANCELLED: {
                    AppLogger.debug(RecvVideoViewHolder.TAG7, "CANCELLED");
                    this.showLocalVideoState(entity);
                    break;
                }
                case STARTED: {
                    this.showDownloadProgress();
                    break;
                }
                case SUCCESS: {
                    this.showLocalVideoState(entity);
                    AppLogger.debug(RecvVideoViewHolder.TAG7, "SUCCESS");
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * A total of 0 or less means the size is not known yet, so the bar shows 0% of 100 rather than
     * dividing by it.
     */
    private void updateDownloadProgress(DownloadInfo downloadInfo) {
        long toutal = downloadInfo.getTotalSize();
        long progress = downloadInfo.getCurrentSize();
        if(toutal > 0) {
            this.updateProgress(toutal, progress);
        }
        else {
            AppLogger.debug(RecvVideoViewHolder.TAG7, "toutal is " + toutal);
            this.downloadProgressBar.setMax(100);
            this.downloadProgressBar.setProgress(0);
            this.downloadProgressText.setText("0%");
        }
    }

    /**
     * The size tip appears only when isVideoCached is false; otherwise the views stay as they are.
     */
    private void showLocalVideoState(MessageEntity entity) {
        this.isExpired = MessageHelper.isVideoCached(entity);
        if(!this.isExpired) {
            this.showVideoSizeTip(entity);
        }
    }

    /**
     * With no size attribute (-1) the tip stays hidden. Otherwise the size formatted by FileUtils
     * fills the video_size_tip string.
     */
    final void showVideoSizeTip(MessageEntity entity) {
        this.downloadProgressBar.setVisibility(View.INVISIBLE);
        this.downloadProgressText.setVisibility(View.INVISIBLE);
        this.cancelIv.setVisibility(View.INVISIBLE);
        int videoSize = entity.getIntAttribute("message_video_size", -1);
        if(videoSize != -1) {
            this.videoSizeTip.setText(this.context.getResources().getString(R.string.video_size_tip, Double.valueOf(FileUtils.formatFileSizeValue(videoSize, 3))));
            this.videoSizeTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns every view to a neutral state for a reused row, stops the countdown, marks the
     * download UNHANDLED and creates a new download callback.
     */
    private void resetViews() {
        this.applyLightText();
        this.videoOverlay.setVisibility(View.INVISIBLE);
        this.videoSizeTip.setVisibility(View.INVISIBLE);
        this.thumbIv.setImageBitmap(null);
        this.videoLayout.setVisibility(View.VISIBLE);
        this.reloadLayout.setVisibility(View.GONE);
        this.tipView.setVisibility(View.GONE);
        this.downloadProgressBar.setVisibility(View.GONE);
        this.downloadProgressText.setVisibility(View.GONE);
        // The INVISIBLE values set from here on are the final ones, so these views keep their
        // layout space.
        this.reloadLayout.setVisibility(View.INVISIBLE);
        this.downloadProgressBar.setVisibility(View.INVISIBLE);
        this.downloadProgressText.setVisibility(View.INVISIBLE);
        this.cancelIv.setVisibility(View.INVISIBLE);
        this.setDestroyedVisible(false);
        this.setCountdownVisible(false);
        this.countdownHandler.stopCountdown();
        this.downloadState = DownloadRequest.State.UNHANDLED;
        this.createDownloadCallback();
    }

    private void createDownloadCallback() {
        this.downloadCallback = new VideoDownloadCallback(this);
    }

    /**
     * The percent uses long division and never shows less than 1: 500,000 of 2,000,000 gives 25%,
     * and 0 of any total gives 1%. total must be non-zero. The bar's max and progress are cast to
     * int.
     */
    void updateProgress(long total, long current) {
        this.downloadProgressBar.setMax(((int) total));
        this.downloadProgressBar.setProgress(((int) current));
        this.downloadProgressText.setText(Integer.toString(((int)Math.max(100*current/total, 1))) + "%");
    }

    /**
     * A new VideoRetryListener is installed each time, so a retry calls startDownload on this
     * holder.
     */
    final void showRetry() {
        this.cancelIv.setVisibility(View.INVISIBLE);
        this.downloadProgressText.setVisibility(View.INVISIBLE);
        this.downloadProgressBar.setVisibility(View.INVISIBLE);
        this.videoSizeTip.showRetryText();
        this.videoSizeTip.setVisibility(View.VISIBLE);
        this.videoSizeTip.setOnReryListenner(new VideoRetryListener(this));
    }

    /**
     * Uses thumbUrl and displayOptions from the last bindContent. The new ThumbLoadingCallback
     * carries the entity, so its events apply to that message.
     */
    final void loadThumb(MessageEntity entity) {
        ImageLoader.getInstance().loadImage(this.thumbUrl, this.displayOptions, new ThumbLoadingCallback(this, entity));
    }

    /**
     * Messages not marked for destruction get 240 px cache limits and the filtering processor.
     * Messages marked for destruction get 480 px limits and the processor that also saves the full
     * frame. The message's request headers go to the downloader in both cases.
     */
    private void buildDisplayOptions(MessageEntity entity) {
        Map requestHeaders = MessageHelper.buildRequestHeaders(entity);
        if(!MessageHelper.shouldDestroy(this.message)) {
            this.displayOptions = new DisplayImageOptions.Builder().extraForDownloader(requestHeaders).cacheInMemory(true).cacheOnDisk(true).diskCacheExtraOptions(240, 240).memoryCacheExtraOptions(240, 240).preDescrypt(new FilterDescryptProcessor(this)).build();
        }
        else {
            this.displayOptions = new DisplayImageOptions.Builder().extraForDownloader(requestHeaders).cacheInMemory(true).cacheOnDisk(true).diskCacheExtraOptions(480, 480).memoryCacheExtraOptions(480, 480).preDescrypt(new CacheDescryptProcessor(this)).build();
        }
    }

    /**
     * Also called by CountdownHandler when the time runs out.
     */
    private void showDestroyedTip() {
        this.applyDarkText();
        this.reloadLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.GONE);
        this.tipView.setVisibility(View.VISIBLE);
    }

    /**
     * With the callback cleared, startDownload creates a new one on its next call.
     */
    private void releaseResources() {
        if(this.downloadCallback != null) {
            this.downloadCallback = null;
        }

        if(this.loadingIv != null) {
            this.loadingIv.removeCallbacks(null);
        }
    }

    /**
     * Ticks every 100 ms on the thread whose looper it was built with. It holds the holder through
     * a weak reference, so queued ticks do not keep the holder reachable.
     */
    static class CountdownHandler extends Handler implements Runnable {
        private int remainingMillis;
        private WeakReference<RecvVideoViewHolder> holderRef;

        public CountdownHandler(RecvVideoViewHolder holder) {
            super();
            this.holderRef = new WeakReference<>(holder);
        }

        public void setRemainingMillis(int millis) {
            this.remainingMillis = millis;
        }

        public void stopCountdown() {
            this.removeCallbacksAndMessages(null);
        }

        /**
         * Queued ticks are removed first, so only one chain of posts runs.
         */
        public void startCountdown() {
            this.stopCountdown();
            this.post(this);
        }

        @Override
        public void run() {
            if(this.holderRef.get() == null) {
                this.stopCountdown();
            }
            else {
                // The displayed seconds come from integer division: 7,000 ms shows 7, 6,900 shows
                // 6 and 999 shows 0. Starting at 7,000, the 71st tick takes the count to -100 and
                // ends it.
                this.holderRef.get().setCountdownText("" + (((int)Math.rint(((double)(this.remainingMillis / 1000))))));
                this.remainingMillis -= 100;
                if(this.remainingMillis < 0) {
                    this.stopCountdown();
                    if(this.holderRef.get() != null) {
                        // When time runs out the message is destroyed and the destroyed tip
                        // replaces the video.
                        MessageHelper.destroyIfNeeded(this.holderRef.get().message);
                        if(this.holderRef.get() != null) {
                            this.holderRef.get().showDestroyedTip();
                        }
                    }
                }
                else {
                    this.postDelayed(this, 100L);
                }
            }
        }

        /**
         * PlayClickListener reads this to ignore taps at the very end of the countdown.
         */
        public int getRemainingMillis() {
            return this.remainingMillis;
        }
    }
}
