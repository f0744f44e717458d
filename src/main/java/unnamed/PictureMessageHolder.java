/*
 * Binds a picture message into a send bubble. It chooses the image source: the remote URL if
 * already disk-cached, then the URL with a fixed suffix, otherwise the local file or the cached
 * decrypted copy. It loads that source through the shared image loader, then shows a self-destruct
 * countdown, a text effect, a reload prompt or a destroyed tip. bindContent always begins with
 * resetState, so a recycled holder keeps no bitmap, visibility or countdown from its previous
 * message. Each loadImage call creates a new ImageLoadListener, wraps it in
 * WeakImageLoadingListener and keeps the inner listener in loadingListener. The nested
 * CountdownHandler ticks once a second, writing countdownSeconds and viewExpired back into the
 * holder until it destroys the message.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.widget.MessageTipView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * View holder for picture message types.
 * Responsible for:
 * <ul>
 *     <li>Holding an instance of {@link ImageView} as the picture image of a message</li>
 *     <li>Holding an instance of {@link AnimatorHolderView} to show animation effect</li>
 *     <li>Holding an instance of {@link MessageTipView} for destroyed image show</li>
 *     <li>Show reload view while the image is not in the disk cache ({@link #reloadView})</li>
 * </ul>
 */
public class PictureMessageHolder extends BaseSendViewHolder {

    /**
     * Log tag shared with this holder's helper classes, such as DecryptImageProcessor and
     * PictureClickListener.
     */
    static String TAG11 = PictureMessageHolder.class.getSimpleName();

    /**
     * Text of the picture effect
     */
    String effectText;

    /**
     * Type of Animation Effect used by the message
     */
    Effect effect;

    /**
     * Shown instead of the picture once the message is destroyed; a long press on it opens the
     * delete menu.
     */
    MessageTipView tipView;

    /**
     * Holds the loading animation and the reload tip, and is shown while the image is not yet in
     * the disk cache.
     */
    RelativeLayout reloadView;

    /**
     * Set by CountdownHandler when one second or less remains. PictureClickListener ignores taps
     * while it is true, and resetState clears it.
     */
    boolean viewExpired;
    private ImageView destroyedView;
    private TextView countText;
    ImageView pictureView;

    private ProgressBar countProgressBar;

    private RelativeLayout displayLayout;
    private AnimatorHolderView animatorView;
    /**
     * Set by reset when no bitmap has loaded yet, so that onImageLoaded plays the effect through
     * reset instead of showing it transparently.
     */
    private boolean pendingEffect;
    private ImageView loadingView;
    private ImageView destroyedIcon;
    private TextView reloadTipView;
    /**
     * Computed in showLoadingState. PictureProgressRunnable reports progress only when it is
     * false.
     */
    boolean inDiskCache;

    private DisplayImageOptions displayOptions;
    /**
     * Read from the message in resetState. It decides whether a self-destructing picture shows the
     * countdown or the destroyed badge.
     */
    private boolean isDestroying;
    /**
     * Seconds left on the self-destruct timer; -1 until bindContent computes it.
     */
    private int countdownSeconds;
    /**
     * Local file path of the image; ThumbnailCreateProcessor decodes this file.
     */
    String filePath;
    private String imageUrl;
    /**
     * Keeps the latest load listener referenced by the holder. loadImage replaces it on every
     * call.
     */
    private ImageLoadingListener loadingListener;

    /**
     * One handler per holder, reused across binds and cancelled in resetState.
     */
    CountdownHandler countdownHandler = new CountdownHandler(this);
    /**
     * Bitmap from the last completed load. It is null after resetState and is read by reset,
     * onMenuDismissed and PictureClickListener.
     */
    Bitmap bitmap;

    /**
     * @param context
     *            The context used to inflate the views
     * @param viewType
     *            The view type passed to the superclass
     */
    public PictureMessageHolder(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected void inflateContent(ViewGroup bubbleContainer) {
        View display = View.inflate(context, R.layout.viewholader_send_image, null);

        displayLayout = (RelativeLayout) display.findViewById(R.id.image_display_rl);
        animatorView = new AnimatorHolderView(displayLayout);

        pictureView = (ImageView) display.findViewById(R.id.msg_image_iv);

        reloadView = (RelativeLayout) View.inflate(context, R.layout.chat_message_reload, null);
        loadingView = (ImageView) reloadView.findViewById(R.id.chat_msg_loading_iv);
        reloadView.setVisibility(View.GONE);

        countProgressBar = (ProgressBar) display.findViewById(R.id.count_time_pb);
        destroyedView = (ImageView) display.findViewById(R.id.destoryed_iv);
        countText = (TextView) display.findViewById(R.id.count_tv);

        tipView = new MessageTipView(context);
        tipView.setVisibility(View.GONE);

        destroyedIcon = (ImageView) display.findViewById(R.id.destoryed_icon);

        tipView.setTipContent(context.getString(R.string.picture_has_been_destroyed));
        tipView.setTipIcon(context.getResources().getDrawable(R.drawable.msg_destory_tip_icon));

        reloadTipView = (TextView) reloadView.findViewById(R.id.chat_msg_reload_tip);

        bindListeners();

        // Sized 145dp tall and centered, so the reload view and the tip view occupy the same slot.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ApplicationContext.getInstance(), 145));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Each view is inserted at index 0, so the final child order is tipView, reloadView, then
        // the display layout.
        bubbleContainer.addView(display, 0);
        bubbleContainer.addView(reloadView, 0, params);
        bubbleContainer.addView(tipView, 0, params);
    }

    private void bindListeners() {
        pictureView.setOnClickListener(new PictureClickListener(this));
        pictureView.setOnLongClickListener(new PictureLongClickListener(this));
        reloadView.setOnLongClickListener(new PictureMessageReloadLongClickListener(this));
        tipView.setOnLongClickListener(new PictureMessageTipLongClickListener(this));
    }

    @Override
    protected void bindContent(MessageEntity msg) {
        // Must run first: it re-reads isDestroying, which the countdown branch below depends on.
        resetState();
        if (MessageHelper.isDestroyed(msg)) {
            showDestroyedTip();
        } else {
            // Remaining time is 10 seconds minus whole seconds since the stored attribute value.
            // For example, 4000 ms elapsed gives passed 4 and countdownSeconds 6. More than 10
            // seconds destroys the message now. Integer division truncates, so 10999 ms gives
            // passed 10 and countdownSeconds 0.
            if (isDestroying) {
                long delta = msg.getLongAttribute("user_set_show_time_sec", -1);
                int passed = (int) ((System.currentTimeMillis() - delta) / 1000);
                if (passed > 10) {
                    MessageHelper.destroyIfNeeded(msg);
                    showDestroyedTip();
                    return;
                } else {
                    countdownSeconds = 10 - passed;
                }
            }

            // Effect type and text come from message attributes, with empty-string defaults.
            effect = EffectHelper.parseEffect(message.getStringAttribute(
                    "message_picture_effect_type", ""));

            effectText = message.getStringAttribute("message_picture_effect_text", "");

            // The body is cast to ImageMessageBody, so this holder must only be bound to image
            // messages.
            filePath = ((ImageMessageBody) msg.getMessageBody()).getFilePath();
            imageUrl = ((ImageMessageBody) msg.getMessageBody()).getUrl();

            // imageUrl must be non-null because trim is called on it. The first branch loads the
            // exact URL when the loader already has it on disk, using decrypt options and
            // recallable true.
            if (!TextUtils.isEmpty(imageUrl.trim())
                    && DiskCacheUtils.isInDiskCache(imageUrl, ImageLoader.getInstance()
                            .getDiskCache())) {
                DisplayImageOptions displayImageOption = buildDecryptOptions(msg);
                loadImage(msg, imageUrl, displayImageOption, true);
            } else if (!TextUtils.isEmpty(imageUrl.trim())
                    && DiskCacheUtils.isInDiskCache(imageUrl + "?imageView2/2/h/480", ImageLoader
                            .getInstance().getDiskCache())) {
                DisplayImageOptions displayImageOption = buildDecryptOptions(msg);
                loadImage(msg, imageUrl + "?imageView2/2/h/480", displayImageOption, true);
            } else {
                buildDisplayOptions(msg);
                String url = filePath;
                // Self-destructing messages load the copy DecryptImageProcessor saved under the
                // local message id instead of the original file path.
                if (MessageHelper.shouldDestroy(msg)) {
                    url = BitmapCacheHelper.getCachePath(context, "" + msg.getLocalMsgId(),
                            message.getBulkId() > 0);
                }
                loadImage(msg, ImageDownloader.Scheme.FILE.wrap(url), displayOptions, false);
            }
        }
    }

    @Override
    protected void onMenuDismissed() {
        // Hands the loaded bitmap to onSavePicture only if it is still usable. The recycled check
        // matters because bitmaps handled by the processors are recycled.
        if (bitmap != null && bitmap.isRecycled() == false && actionListener != null) {
            actionListener.onSavePicture(bitmap);
        }
    }

    private void resetState() {
        applySendDarkText();
        applySendBubble();
        countdownHandler.cancelCountdown();
        destroyedIcon.setVisibility(View.GONE);
        animatorView.clearViews();
        animatorView.setHolderVisibility(View.INVISIBLE);
        isDestroying = message.getBooleanAttribute("message_is_destroying", false);
        // -1 means no countdown has been computed for this bind.
        countdownSeconds = -1;
        pendingEffect = false;
        tipView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        setDestroyedVisible(false);
        setProgressVisible(false);
        viewExpired = false;
        pictureView.setImageBitmap(null);
        clearSendBubble();
        // Ratio 1 makes the display square until onImageLoaded applies the real aspect ratio.
        setImageHeightRatio(1);
        displayLayout.setVisibility(View.VISIBLE);
        bitmap = null;
    }

    /**
     * Self-destructing pictures decode as RGB_565 capped at 240x240 and build their thumbnail from
     * the local file via ThumbnailCreateProcessor. Other pictures are capped at 480x480, honour
     * EXIF orientation and may keep several sizes on disk.
     */
    private void buildDisplayOptions(MessageEntity msg) {
        if (MessageHelper.shouldDestroy(msg)) {
            displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .memoryCacheExtraOptions(240, 240)
                    .diskCacheExtraOptions(240, 240)
                    .preCreate(new ThumbnailCreateProcessor(this))
                    .build();
        } else {
            displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .cacheImageMultipleSizesInDiskCache()
                    .memoryCacheExtraOptions(480, 480)
                    .diskCacheExtraOptions(480, 480)
                    .build();
        }
    }

    /**
     * Both variants send the message's request headers to the downloader. Self-destructing
     * pictures use DecryptImageProcessor, which saves the full image and shows a thumbnail. Others
     * use StreamDecryptProcessor, which only decrypts.
     */
    private DisplayImageOptions buildDecryptOptions(MessageEntity msg) {
        Map<String, String> headers = MessageHelper.buildRequestHeaders(message);
        DisplayImageOptions displayImageOption = null;
        if (MessageHelper.shouldDestroy(msg)) {
            displayImageOption = new DisplayImageOptions.Builder()
                    .extraForDownloader(headers)
                    .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .memoryCacheExtraOptions(240, 240)
                    .diskCacheExtraOptions(240, 240)
                    .preDescrypt(new DecryptImageProcessor(this)).build();
        } else {
            displayImageOption = new DisplayImageOptions.Builder()
                    .extraForDownloader(headers)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .cacheImageMultipleSizesInDiskCache()
                    .memoryCacheExtraOptions(480, 480)
                    .diskCacheExtraOptions(480, 480)
                    .preDescrypt(new StreamDecryptProcessor(this))
                    .build();
        }
        return displayImageOption;
    }

    /**
     * When the URL is not in the disk cache, it swaps the display layout for the reload view and
     * runs the loading animation. Otherwise it just shows the display layout.
     */
    void showLoadingState(String imageUrl) {
        reloadTipView.setVisibility(View.GONE);
        inDiskCache = DiskCacheUtils.isInDiskCache(imageUrl, ImageLoader.getInstance()
                .getDiskCache());
        AppLogger.debug(TAG11, "url//" + imageUrl + "//" + inDiskCache);

        applySendDarkText();
        if (inDiskCache == false) {
            reloadView.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getBackground();
            loadingView.setVisibility(View.VISIBLE);
            // The animation is started through post, so start runs from the loading view's message
            // queue rather than inline.
            loadingView.post(new PictureMessageLoadingAnimStarter(this, animationDrawable));
            displayLayout.setVisibility(View.GONE);
        } else {
            displayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * recallable is forwarded to the listener. bindContent passes true for remote URLs and false
     * for the local-file attempt.
     */
    void loadImage(MessageEntity msg, final String imageUrl, final DisplayImageOptions displayImageOption,
            final boolean recallable) {
        loadingListener = createLoadListener(msg, imageUrl, displayImageOption, recallable);
        ImageLoader.getInstance().displayImage(imageUrl, pictureView,
                displayImageOption, new WeakImageLoadingListener(loadingListener));
    }

    @NonNull
    private SimpleImageLoadingListener createLoadListener(MessageEntity msg, final String imageUrl,
            final DisplayImageOptions displayImageOption, final boolean recallable) {
        return new ImageLoadListener(this, imageUrl, recallable,
                msg, displayImageOption);
    }

    /**
     * Success path: it clears the tip, restores the bubble and sizes the display from the bitmap,
     * then chooses the overlay.
     */
    void onImageLoaded(final String imageUrl, View imageView, BaseBitmapDrawable bd) {
        tipView.setVisibility(View.GONE);
        applySendBubble();
        if (bd != null) {
            bitmap = bd.getBitmap();
            if (bitmap != null) {
                adjustHeightForBitmap(bitmap);
            }
        }

        // Self-destructing pictures always show the destroy icon. They then run the countdown if
        // destruction has started, or show the destroyed badge if not.
        if (MessageHelper.shouldDestroy(message)) {
            destroyedIcon.setVisibility(View.VISIBLE);
            if (isDestroying) {
                setProgressVisible(true);
                // Seeds the handler with the computed seconds. The first tick runs immediately and
                // decrements, so a 6 shown here becomes 5 at once.
                countdownHandler.setSeconds(countdownSeconds);
                setCountText("" + countdownSeconds);
                countdownHandler.startCountdown();
            } else {
                setDestroyedVisible(true);
            }
        } else if (effect != null && !TextUtils.isEmpty(effectText.trim())) {
            // If reset was called before any bitmap existed, reset now plays the full effect
            // instead of the transparent preview.
            if (pendingEffect) {
                reset();
            } else {
                animatorView.clearViews();
                animatorView.setHolderVisibility(View.VISIBLE);
                animatorView.showEffectTransparent(effect, effectText,
                        displayLayout.getMeasuredHeight());
            }
        }
        displayLayout.setVisibility(View.VISIBLE);
        applySendLightText();
        reloadView.setVisibility(View.GONE);
        // After 300 ms, PictureProgressRunnable reports progress for this position, but only for
        // images that were not already disk-cached.
        pictureView.postDelayed(new PictureProgressRunnable(this), 300);
    }

    /**
     * After a failed local-file load (recallable false), it retries once from the remote URL with
     * decrypt options and recallable true. After a failed remote load, it replaces the spinner
     * with a tappable reload tip.
     */
    void showReloadOrRetry(boolean recallable, MessageEntity msg,
            String fileUri, final DisplayImageOptions displayImageOption) {
        if (!recallable) {
            DisplayImageOptions decryptOptions = buildDecryptOptions(message);
            imageUrl = ((ImageMessageBody) msg.getMessageBody()).getUrl();
            if (!TextUtils.isEmpty(imageUrl.trim())) {
                loadImage(message, imageUrl, decryptOptions, true);
            }
        } else {
            // Storage is checked now and fixed into the click listener, which reports it on every
            // later tap.
            boolean sufficent = StorageUtils.hasEnoughStorage();
            loadingView.setVisibility(View.GONE);
            reloadTipView.setVisibility(View.VISIBLE);
            reloadTipView.setOnClickListener(new OriginalLoadClickListener(this, sufficent, fileUri,
                    displayImageOption));
        }
    }

    /**
     * Height-to-width ratio capped at 1. For example, 1080x540 gives 0.5, while 540x1080 gives 2,
     * which is capped to 1.
     */
    private void adjustHeightForBitmap(Bitmap bmp) {
        // adjust size
        float aspectRatio = bmp.getWidth();
        float imageHeightRatio = bmp.getHeight() / aspectRatio;
        imageHeightRatio = imageHeightRatio > 1 ? 1 : imageHeightRatio;
        setImageHeightRatio(imageHeightRatio);
    }

    /**
     * Display height is screen width times ratio; a 1080-pixel screen with ratio 0.5 gives 540
     * pixels.
     */
    private void setImageHeightRatio(float ratio) {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        float imageHeight = (int) (displayWidth * ratio);
        imageHeight += 0.5f;
        RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) displayLayout
                .getLayoutParams();
        pm.height = (int) (imageHeight);
        displayLayout.setLayoutParams(pm);
    }

    /**
     * Hides the picture and the reload view and shows the destroyed tip in the plain, bubble-free
     * style.
     */
    private void showDestroyedTip() {
        applySendDarkText();
        tipView.setVisibility(View.VISIBLE);
        clearSendBubble();
        displayLayout.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        if (MessageHelper.shouldDestroy(message)) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } else if (bitmap == null) {
            pendingEffect = true;
        } else {
            // Also returns without changes when the message is already destroyed or the animator
            // view is absent.
            if (bitmap == null || MessageHelper.isDestroyed(message) || animatorView == null) {
                return;
            }
            pictureView.setImageBitmap(bitmap);
            animatorView.clearViews();
            animatorView.setHolderVisibility(View.VISIBLE);
            if (effect != null && !TextUtils.isEmpty(effectText.trim())) {
                // The superclass's animationListener is attached only when there is an effect with
                // non-blank text.
                animatorView.setListener(animationListener);
                animatorView.showEffectWithParams(effect, effectText,
                        displayLayout.getMeasuredHeight(), null);
            }
        }
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
        if (!MessageHelper.shouldDestroy(message) && animatorView != null) {
            if (animatorView.getAnimator() != null) {
                animatorView.getAnimator().pause();
                animatorView.clearViews();
            }

            if (effect != null && !TextUtils.isEmpty(effectText.trim())) {
                animatorView.clearViews();
                animatorView.setHolderVisibility(View.VISIBLE);
                animatorView.showEffectTransparent(effect, effectText,
                        displayLayout.getMeasuredHeight());
            } else {
                animatorView.setHolderVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismissMenu() {
        super.dismissMenu();
        if (pictureView != null) {
            pictureView.removeCallbacks(null);
        }
        if (loadingView != null) {
            loadingView.removeCallbacks(null);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout.
     */
    private void setDestroyedVisible(boolean visible) {
        destroyedView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setProgressVisible(boolean visible) {
        countProgressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        countText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCountText(String secondsText) {
        countText.setText(secondsText);
    }

    /**
     * Handler that posts itself once a second, counting down and writing the remaining seconds
     * into the holder. The holder is held only through a WeakReference; once it is cleared, the
     * next tick cancels all pending callbacks. The Handler is created with the holder, on that
     * thread's looper.
     */
    static class CountdownHandler extends Handler implements Runnable {

        private int seconds;
        private WeakReference<PictureMessageHolder> ownerRef;

        public CountdownHandler(PictureMessageHolder owner) {
            this.ownerRef = new WeakReference<PictureMessageHolder>(owner);
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        public void cancelCountdown() {
            removeCallbacksAndMessages(null);
        }

        /**
         * Cancelling first ensures only one chain of ticks runs at a time.
         */
        public void startCountdown() {
            cancelCountdown();
            post(this);
        }

        @Override
        public void run() {
            if (ownerRef.get() == null) {
                cancelCountdown();
                return;
            }

            // Starting from 3, ticks give 2 immediately, then 1 (viewExpired set), then 0, then
            // -1, which destroys the message.
            seconds--;
            AppLogger.debug(TAG11, "count down " + seconds);

            if (ownerRef.get() != null) {
                ownerRef.get().countdownSeconds = seconds;
                ownerRef.get().setCountText("" + seconds);
                if (seconds <= 1) {
                    ownerRef.get().viewExpired = true;
                }
            }

            // Below zero the chain stops; the message is destroyed and the holder switches to the
            // destroyed tip.
            if (seconds < 0) {
                cancelCountdown();

                if (ownerRef.get() != null) {
                    MessageHelper.destroyIfNeeded(ownerRef.get().message);
                    if (ownerRef.get() != null) {
                        ownerRef.get().showDestroyedTip();
                    }
                }
            } else {
                postDelayed(this, 1000);
            }
        }

        /**
         * Read by PictureClickListener to pass the remaining seconds to the destroy viewer.
         */
        public int getSeconds() {
            return seconds;
        }
    }
}
