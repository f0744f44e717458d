/*
 * Renders a received image message, including self-destructing images with a seconds countdown and
 * images overlaid with an animated text effect. bindContent shows the destroyed tip for an already
 * destroyed message. Otherwise it reads the effect, URL and headers, resets the views, builds
 * loader options, and either loads at once or goes through startCountdown. Loader callbacks in
 * ImageLoadCallback call showLoadingState, showReloadTip and onImageLoaded, which switch
 * visibility among displayLayout, reloadLayout and tipView. CountdownHandler ticks once a second
 * and destroys the message at the end. The small listener classes read package-private fields such
 * as message, bitmap, effect and countdownNearEnd.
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

import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.widget.MessageTipView;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RecvImageViewHolder extends BaseReceiveViewHolder {
    String tag = RecvImageViewHolder.class.getSimpleName();
    ImageView imageView;

    /**
     * Set by showLoadingState from the loader's disk cache; RecvImageShownRunnable reports
     * progress only when it is false.
     */
    boolean inDiskCache;
    String effectText;
    /**
     * Set by CountdownHandler once one second or less remains, which makes ImageClickListener
     * ignore taps. Cleared in resetViews.
     */
    boolean countdownNearEnd;
    Effect effect;
    /**
     * The last loaded bitmap, null until onImageLoaded. reset treats null as "not ready yet", and
     * onMenuDismissed saves it.
     */
    Bitmap bitmap;

    private Map extraHeaders;
    private String imageUrl;
    private DisplayImageOptions displayOptions;
    private SimpleImageLoadingListener loadListener;

    private RelativeLayout displayLayout;
    /**
     * Set when reset is called before the bitmap exists, so onImageLoaded replays the effect
     * through reset once the image arrives.
     */
    private boolean effectPending;
    private AnimatorHolderView animatorHolder;
    /**
     * Seconds left in the countdown, -1 when the message isn't destroying yet. CountdownHandler
     * writes it back on every tick.
     */
    private int remainingSeconds;
    private boolean destroying;
    private ImageView destroyedImage;

    private ImageView destroyedIcon;
    private ProgressBar progressBar;
    private TextView countdownText;
    MessageTipView tipView;
    RelativeLayout reloadLayout;
    private ImageView loadingImage;
    private TextView reloadTip;
    /**
     * Created during field initialization, so the Handler attaches to the Looper of the thread
     * constructing the holder.
     */
    CountdownHandler countdownHandler = new CountdownHandler(this);

    public RecvImageViewHolder(Context context, int position) {
        super(context, position);
    }

    @Override
    public void inflateContent(ViewGroup messageContainer) {
        View snapchatTopview = View.inflate(context, R.layout.viewholader_send_image, null);
        displayLayout = (RelativeLayout) snapchatTopview.findViewById(R.id.image_display_rl);
        animatorHolder = new AnimatorHolderView(displayLayout);
        imageView = (ImageView) snapchatTopview.findViewById(R.id.msg_image_iv);

        reloadLayout = (RelativeLayout) View.inflate(context, R.layout.chat_message_reload, null);
        loadingImage = (ImageView) reloadLayout.findViewById(R.id.chat_msg_loading_iv);
        progressBar = (ProgressBar) snapchatTopview.findViewById(R.id.count_time_pb);
        tipView = new MessageTipView(context);
        destroyedIcon = (ImageView) snapchatTopview.findViewById(R.id.destoryed_icon);
        tipView.setTipContent(context.getString(R.string.picture_has_been_destroyed));
        tipView.setTipIcon(context.getResources().getDrawable(R.drawable.msg_destory_tip_icon));

        destroyedImage = (ImageView) snapchatTopview.findViewById(R.id.destoryed_iv);
        countdownText = (TextView) snapchatTopview.findViewById(R.id.count_tv);

        tipView = new MessageTipView(context);
        tipView.setVisibility(View.GONE);
        destroyedIcon = (ImageView) snapchatTopview.findViewById(R.id.destoryed_icon);
        tipView.setTipContent(context.getString(R.string.picture_has_been_destroyed));
        tipView.setTipIcon(context.getResources().getDrawable(R.drawable.msg_destory_tip_icon));

        reloadTip = (TextView) reloadLayout.findViewById(R.id.chat_msg_reload_tip);

        // Listeners are attached once here; they read the holder's current fields when fired, so
        // rebinding needs no new listeners.
        bindListeners();

        // 145dp tall and centered, for the reload placeholder and the destroyed tip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ApplicationContext.getInstance(), 145));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Each view is inserted at index 0, so the final order is tipView, reloadLayout, then the
        // image layout, and the last one inserted draws lowest.
        messageContainer.addView(snapchatTopview, 0);
        messageContainer.addView(reloadLayout, 0, params);
        messageContainer.addView(tipView, 0, params);
    }

    @Override
    public void bindContent(MessageEntity message) {
        if (MessageHelper.isDestroyed(message)) {
            showDestroyed();
        } else {
            // Must run before buildDisplayOptions, which passes extraHeaders to the downloader.
            loadEffectAndUrl();
            resetViews();

            buildDisplayOptions(message);
            if (!MessageHelper.shouldDestroy(this.message)) {
                loadImage();
            } else {
                startCountdown(this.message);
            }
        }
    }

    private void loadEffectAndUrl(){
        // A missing attribute yields the empty string, so effectText is never null because an
        // attribute was absent.
        effect = EffectHelper.parseEffect(message.getStringAttribute("message_picture_effect_type", ""));
        effectText = message.getStringAttribute("message_picture_effect_text","");
        extraHeaders = MessageHelper.buildRequestHeaders(this.message);

        // The cast requires an image body.
        ImageMessageBody body = (ImageMessageBody) message.getMessageBody();
        imageUrl = body.getUrl();
    }

    private void resetViews(){
        applyLightText();
        applyHighlight();
        // The countdown is cancelled before views are cleared, so a pending tick from an earlier
        // message can't overwrite the new row.
        countdownHandler.cancelCountdown();
        imageView.setImageBitmap(null);
        destroyedIcon.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
        animatorHolder.clearViews();
        animatorHolder.setHolderVisibility(View.INVISIBLE);
        setDestroyedVisible(false);
        setCountdownVisible(false);
        countdownNearEnd = false;
        clearHighlight();
        // Resets the display to a square the width of the screen until the real bitmap sets its
        // aspect.
        setImageHeightRatio(1.0f);
        displayLayout.setVisibility(View.VISIBLE);
        effectPending = false;
        bitmap = null;
    }

    private void bindListeners() {
        imageView.setOnClickListener(new ImageClickListener(this));
        imageView.setOnLongClickListener(new ImageLongClickListener(this));
        reloadLayout.setOnLongClickListener(new RecvImageReloadLongClickListener(this));
        tipView.setOnLongClickListener(new TipLongClickListener(this));
    }

    @Override
    protected void onMenuDismissed() {
        // Saves the picture only when a live, unrecycled bitmap and an action listener both exist.
        if (bitmap == null || bitmap.isRecycled() || this.actionListener == null) {
            return;
        }
        actionListener.onSavePicture(bitmap);
    }

    private void loadImage() {
        boolean inDiskCache = DiskCacheUtils.isInDiskCache(imageUrl, ImageLoader.getInstance().getDiskCache());
        // Already-cached images and Wi-Fi connections load the plain URL; otherwise a size-limited
        // variant is requested.
        if (inDiskCache || NetworkUtil.isWifi(context)) {
            AppLogger.debug(tag, "has download" + imageUrl );
            displayImage(imageUrl);
        } else {
            // Not cached yet: load a 480px-high thumbnail instead of the full image
            AppLogger.debug(tag, imageUrl + "?imageView2/2/h/480");
            displayImage(imageUrl + "?imageView2/2/h/480");
        }
    }

    private void buildDisplayOptions(MessageEntity message){
        AppLogger.debug(tag, "mHeader displayoption " + extraHeaders);
        // Self-destructing images are capped at 240px and decoded through
        // EncryptedBitmapProcessor, which keeps a full copy. Normal images are capped at 480px,
        // cached in several sizes, decoded as RGB_565 (2 bytes per pixel instead of 4), and only
        // decrypted by StreamPreDecryptProcessor.
        if (MessageHelper.shouldDestroy(message)) {
            AppLogger.debug(tag, "mheader is " + extraHeaders.toString());
            displayOptions = new DisplayImageOptions.Builder()
                    .extraForDownloader(extraHeaders)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .memoryCacheExtraOptions(240, 240)
                    .diskCacheExtraOptions(240, 240)
                    .preDescrypt(new EncryptedBitmapProcessor(this))
                    .build();
        } else {
            displayOptions =
                    new DisplayImageOptions.Builder().extraForDownloader(extraHeaders).cacheInMemory(true).cacheOnDisk(true)
                            .cacheImageMultipleSizesInDiskCache().
                            memoryCacheExtraOptions(480, 480).diskCacheExtraOptions(480, 480).
                            bitmapConfig(Bitmap.Config.RGB_565).preDescrypt(new StreamPreDecryptProcessor(this)).build();
        }
    }

    /**
     * Each load gets a new callback bound to the current message. The loadListener field holds a
     * strong reference to it for the wrapper passed to the loader.
     */
    void displayImage(String url){
        AppLogger.debug(tag, "mHeader loading  " + extraHeaders);
        loadListener = createLoadListener(this.message);
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions, new WeakImageLoadingListener(loadListener));
    }

    private void startCountdown(MessageEntity message){
        // -1 stays in place when the message is not yet destroying; onImageLoaded then shows the
        // destroyed marker instead of a countdown.
        remainingSeconds = -1;
        destroying = this.message.getBooleanAttribute("message_is_destroying", false);
        if (destroying) {
            long showTime = message.getLongAttribute("user_set_show_time_sec", -1);
            long delta = System.currentTimeMillis() - showTime;
            int count = (int) (delta / 1000);
            IMMessageManager.instance().updateMessage(this.message);
            // The seconds since showTime set the remaining count. A delta of 3500ms gives count 3
            // and remainingSeconds 8, and a count of 10 leaves 1. Beyond 10 the message is
            // destroyed without loading the image.
            if (count <= 10) {
                remainingSeconds = 10 + 1 - count;
            } else {
                MessageHelper.destroyIfNeeded(message);
                showDestroyed();
                return;
            }
        }
        displayImage(imageUrl);
    }

    @NonNull
    private SimpleImageLoadingListener createLoadListener(final MessageEntity message) {
        return new ImageLoadCallback(this, message);
    }

    void onImageLoaded(BaseBitmapDrawable loadedImage, MessageEntity message){
        tipView.setVisibility(View.GONE);
        // A null drawable leaves bitmap unchanged, which resetViews has cleared to null.
        if (loadedImage != null) {
            bitmap = loadedImage.getBitmap();
            if (bitmap != null)
                fitHeightToBitmap(bitmap);
            applyHighlight();
        }
        if (MessageHelper.shouldDestroy(message)) {
            destroyedIcon.setVisibility(View.VISIBLE);
            animatorHolder.setHolderVisibility(View.INVISIBLE);
            destroying = this.message.getBooleanAttribute("message_is_destroying", false);
            // A destroying message restarts the countdown from remainingSeconds. Because
            // restartCountdown posts at once, 8 is shown and then replaced by 7 on the first tick.
            if (destroying) {
                setDestroyedVisible(false);
                setCountdownVisible(true);
                countdownHandler.cancelCountdown();
                countdownHandler.setRemaining(remainingSeconds);
                setCountdownText(("" + remainingSeconds));
                countdownHandler.restartCountdown();
            } else {
                setDestroyedVisible(true);
            }
        } else if (effect != null && !TextUtils.isEmpty(effectText.trim())) {
            if (effectPending) {
                reset();
            } else {
                animatorHolder.clearViews();
                animatorHolder.setHolderVisibility(View.VISIBLE);
                animatorHolder.showEffectTransparent(effect, effectText, displayLayout.getMeasuredHeight());
            }
        }
        applyLightText();
        displayLayout.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
        // The 300ms delay lets the image settle before progress is reported.
        imageView.postDelayed(new RecvImageShownRunnable(this), 300);
    }

    void showReloadTip(final String url) {
        loadingImage.setVisibility(View.GONE);
        reloadTip.setVisibility(View.VISIBLE);
        // Storage is checked now and passed to the retry listener.
        final boolean hasEnoughStorage = StorageUtils.hasEnoughStorage();

        reloadTip.setOnClickListener(new RecvImageReloadClickListener(this, hasEnoughStorage, url));
    }

    /**
     * Only an uncached URL hides the image and shows the spinner. inDiskCache is read again later
     * by RecvImageShownRunnable.
     */
    void showLoadingState(String url) {
        reloadTip.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        inDiskCache = DiskCacheUtils.isInDiskCache(url, ImageLoader.getInstance().getDiskCache());
        applyDarkText();
        AppLogger.debug(tag, "url//" + url + "//" + inDiskCache);
        if (!inDiskCache) {
            reloadLayout.setVisibility(View.VISIBLE);
            // The loading view's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable frameAnimation = (AnimationDrawable) loadingImage
                    .getBackground();
            loadingImage.setVisibility(View.VISIBLE);
            // Posting defers start until after the visibility change has been processed.
            loadingImage.post(new FrameAnimationStarter(this, frameAnimation));
            displayLayout.setVisibility(View.GONE);
        } else {
            displayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The height-to-width ratio is capped at 1. An 800x600 bitmap gives 0.75, while 600x1200 gives
     * 2, clamped to a square.
     */
    private void fitHeightToBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = ((float) height) / ((float) width);
        setImageHeightRatio(Math.min(ratio, 1));
    }

    private void setImageHeightRatio(float ratio) {
        // Height is the ratio times the screen width in pixels; on a 1080px-wide screen, ratio
        // 0.75 gives 810px.
        int defaultWidth = context.getResources().getDisplayMetrics().widthPixels;
        int defaultHeight = (int) (ratio * defaultWidth);
        float dp145 = (float) defaultHeight + 0.5f;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) displayLayout.getLayoutParams();
        params.height = (int) dp145;
        displayLayout.setLayoutParams(params);
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
        // Self-destructing images and holders without an animator are skipped.
        if (MessageHelper.shouldDestroy(message) || animatorHolder == null) {
            return;
        }

        if (animatorHolder.getAnimator() != null) {
            AppLogger.debug(tag, "remove the image animation");
            animatorHolder.getAnimator().stop();
        }
        // Stops any running animator, then either hides the overlay for a missing effect or blank
        // text, or redraws the effect transparently.
        if (effect == null || TextUtils.isEmpty(effectText.trim())) {
            animatorHolder.setHolderVisibility(View.INVISIBLE);
        } else {
            animatorHolder.clearViews();
            animatorHolder.setHolderVisibility(View.VISIBLE);
            animatorHolder.showEffectTransparent(effect, effectText, displayLayout.getMeasuredHeight());
        }
    }

    @Override
    public void reset() {
        // Self-destructing images never replay an effect; only the dismiss listener is notified.
        if (MessageHelper.shouldDestroy(message)) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            return;
        }

        // Without a bitmap the replay is deferred through effectPending until onImageLoaded.
        if (bitmap == null) {
            effectPending = true;
            return;
        }

        if (effect == null || TextUtils.isEmpty(effectText) || animatorHolder == null) {
            return;
        }

        // The listener is attached before showing, so animation events from this replay reach
        // animationListener.
        animatorHolder.setListener(animationListener);
        animatorHolder.clearViews();
        animatorHolder.setHolderVisibility(View.VISIBLE);
        animatorHolder.showEffectWithParams(effect, effectText, displayLayout.getMeasuredHeight(), null);
    }

    @Override
    public void dismissMenu() {
        super.dismissMenu();
        if (imageView != null) {
            imageView.removeCallbacks(null);
        }
        if (loadingImage != null) {
            loadingImage.removeCallbacks(null);
        }
    }

    private void setDestroyedVisible(boolean isVisible) {
        destroyedImage.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCountdownVisible(boolean isVisible) {
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        countdownText.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCountdownText(String text) {
        countdownText.setText(text);
    }

    /**
     * Shows only the destroyed tip, hiding both the image layout and the reload placeholder.
     */
    private void showDestroyed() {
        AppLogger.debug(tag, "showDestroyedDisplay");
        applyDarkText();
        tipView.setVisibility(View.VISIBLE);
        clearHighlight();
        displayLayout.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Drives the countdown as a self-reposting Runnable. Holding the holder through a
     * WeakReference stops pending ticks from keeping it alive, and a cleared reference cancels all
     * ticks. Starting from 8, ticks show 7 down to 0, the count becomes -1 about 8 seconds after
     * restart, and the message is destroyed at that point.
     */
    static class CountdownHandler extends Handler implements Runnable {
        private int remainingSeconds;
        private WeakReference<RecvImageViewHolder> ownerRef;

        public CountdownHandler(RecvImageViewHolder owner) {
            ownerRef = new WeakReference<RecvImageViewHolder>(owner);
        }

        public void setRemaining(int remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        public void cancelCountdown() {
            // A null token removes every pending callback and message on this handler.
            removeCallbacksAndMessages(null);
        }

        public void restartCountdown() {
            cancelCountdown();
            post(this);
        }

        @Override
        public void run() {
            if (ownerRef.get() == null) {
                cancelCountdown();
                return;
            }

            remainingSeconds -= 1;
            ownerRef.get().remainingSeconds = remainingSeconds;
            ownerRef.get().setCountdownText("" + remainingSeconds);
            // The last second is flagged so taps are ignored while destruction is imminent.
            if (remainingSeconds <= 1) {
                ownerRef.get().countdownNearEnd = true;
            }
            if (remainingSeconds < 0) {
                cancelCountdown();
                if (ownerRef.get() != null) {
                    MessageHelper.destroyIfNeeded(ownerRef.get().message);
                }
                if (ownerRef.get() != null) {
                    ownerRef.get().showDestroyed();
                }
            } else {
                postDelayed(this, 1000);
            }
        }

        public int getRemaining() {
            // Read by ImageClickListener after cancelling, to pass the remaining seconds on.
            return remainingSeconds;
        }
    }
}
