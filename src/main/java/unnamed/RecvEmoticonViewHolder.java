/*
 * Shows a received emoticon message in a white row fixed at 200 dp tall. Binding parses the
 * message JSON and picks a route by type. Png, jpg and bmp images display through the image loader
 * from a local file, the disk cache or the network; other types play as a gif from a local file or
 * after a network fetch. While loading, a 45 dp animated spinner fills the view; failures show a
 * reload layout whose tap reruns showEmoticon, and unusable data shows an error tip. Layout and
 * animation changes go through posted runnables that dismissMenu cancels.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.effects.emoticon.model.EmoticonMessage;
import com.selravik.effects.emoticon.widget.GifView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionPoint;
import com.selravik.wheetalk.widget.MessageTipView;

import java.io.File;

public class RecvEmoticonViewHolder extends BaseReceiveViewHolder {
	private static final String TAG = RecvEmoticonViewHolder.class.getSimpleName();

	/**
	 * Shown when a network load fails; tapping its tip retries, and a long press offers delete.
	 */
	RelativeLayout reloadLayout;

	TextView reloadTip;
	/**
	 * Raw JSON of the bound message, kept so the reload and tap handlers can parse it again.
	 */
	String content;
	private MessageTipView errorTip;
	/**
	 * Keeps a strong reference to the current loading listener for the holder's lifetime,
	 * alongside the wrapper passed to the loader.
	 */
	private ImageLoadingListener loadingListener;
    private ImageView loadingIcon;
    GifView gifView;
    /**
     * The most recently posted runnables, kept so dismissMenu can remove them; each new post
     * replaces the reference.
     */
    private Runnable sizeRunnable, centerRunnable, loadingAnimRunnable;

	public RecvEmoticonViewHolder(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void inflateContent(ViewGroup container) {
        container.setBackgroundColor(Color.WHITE);
        // Fixes the row at 200 dp tall, the same container height that resizeEmoticon and
        // centerLoadingView center within.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                context.getResources().getDisplayMetrics());

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.height = height;
        container.setLayoutParams(params);

        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                context.getResources().getDisplayMetrics());
        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());

        int len=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                context.getResources().getDisplayMetrics());

        // The emoticon starts as a 150 dp square below the info bar, 45 dp down and centered
        // horizontally; showEmoticon shrinks it to 45 dp on each bind.
        RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(len, len);
        rLp.topMargin = topMargin;
        rLp.bottomMargin = bottomMargin;
        rLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rLp.addRule(RelativeLayout.BELOW, R.id.info_bar);
        gifView = new GifView(context);
        container.addView(gifView, rLp);

        errorTip = new MessageTipView(context);
        errorTip.setTipContent(context.getResources().getString(R.string.message_error_tip));

        // inflate 重发视图
        reloadLayout = (RelativeLayout) View.inflate(context, R.layout.chat_message_reload, null);
        loadingIcon = (ImageView) reloadLayout.findViewById(R.id.chat_msg_loading_iv);
        reloadTip = (TextView) reloadLayout.findViewById(R.id.chat_msg_reload_tip);

        // The error tip and reload layout share this one params object, so changing it moves both.
        RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centeredParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(errorTip,centeredParams);
        container.addView(reloadLayout, centeredParams);
        // The reload layout stays hidden until a load fails; the error tip's visibility is set on
        // each bind.
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindContent(MessageEntity msg) {
        content = ((TextMessageBody) msg.getMessageBody()).getContent();

        // Content is stored for every message, but only emoticon messages are rendered.
        if (MessageTypeChecker.isEmoticonMessage(msg)) {
            showEmoticon(content);
        }
    }

    /***
	 * 本地图片  --> 网络图片， 展示问题
	 * 1, 先隐藏loading view
	 * 2, 展示图片，需要调整size
	 * 3, 设置点击和长按listener
	 */
	void showEmoticon(String content) {

		gifView.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);

		EmoticonMessage em = CharacterListUtil.fromJson(content);
		
		// Shrinks the view to a 45 dp square placeholder, the size centerLoadingView assumes for
		// the spinner.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
		int size = DensityUtil.dip2px(ApplicationContext.getInstance(), 45);
		lp.width = size;
		lp.height = size;
		gifView.setLayoutParams(lp);
		if (em == null) {
			setErrorVisible(true);
		} else {
			String groupId = em.getEmoticonGroupId();
			String itemId = em.getEmoticonItemId();
			// A null or empty zip URL shows the error tip, even for static images, whose branch
			// never reads it.
			if (! (em.getZipUrl() != null && !em.getZipUrl().equals(""))) {
				setErrorVisible(true);
			} else {
				setErrorVisible(false);
				// Static formats go through displayImage; any other type, including a null type,
				// is played as a gif.
				if (em.getType() != null
						&& (em.getType().equals("png") || em.getType().equals("jpg") || em.getType().equals("bmp"))) {
					String emoticonPath = CharacterListUtil.getEmotionLocalUrl(itemId, groupId);
					DisplayImageOptions emoticonOptions = new DisplayImageOptions.Builder()
							.cacheOnDisk(true).cacheInMemory(true).build();

					String uri = null;
					ImageLoadingListener listener = null;

					// A local copy is sized, wired and displayed from its file URI with no load
					// listener.
					if (!TextUtils.isEmpty(emoticonPath)) {
						showLocalImage(em);
						uri = ImageDownloader.Scheme.FILE.wrap(emoticonPath);
						setClickListeners(gifView);
					} else {
						uri = em.getImgUrl();
						// A file already in the disk cache is handled like a local copy; otherwise
						// a listener drives the spinner, the reload path and the final sizing.
						File file = ImageLoader.getInstance().getDiskCache().get(uri);
						if (file != null && file.exists()) {
							showLocalImage(em);
							setClickListeners(gifView);
						} else {
							listener = createLoadingListener(em);
						}
					}
					// With a null listener the image shows without the loading or reload states.
					ImageLoader.getInstance().displayImage(uri, gifView, emoticonOptions, listener);
				} else {
					// A local gif file plays at once; otherwise the file is fetched and played
					// from the disk cache once loaded.
					String path = CharacterListUtil.getEmotionLocalUrl(itemId, groupId);
					File f = new File(path);
					if (TextUtils.isEmpty(path) || !f.exists()) {
						loadFromNetwork(em);
					} else {
						resizeEmoticon(em);
						gifView.setGifPath(path);
						setClickListeners(gifView);
					}
				}
			}
		}
	}

	private ImageLoadingListener createLoadingListener(EmoticonMessage em) {
		loadingListener = new EmoticonLoadingListener(this,em);

		return new WeakImageLoadingListener(loadingListener);
	}

	private void loadFromNetwork(EmoticonMessage em) {
		loadingListener = new EmoticonSimpleLoadingListener(this,em);
		// loadImage has no target view, so EmoticonSimpleLoadingListener finds the downloaded file
		// afterwards.
		ImageLoader.getInstance().loadImage(em.getImgUrl(), new WeakImageLoadingListener(loadingListener));
	}

	private void setErrorVisible(boolean isError) {
		// After this call exactly one of the emoticon view and the error tip is visible.
		int gifViewVisibly = isError ? View.GONE : View.VISIBLE;
		int errorTipVisibly = isError ? View.VISIBLE : View.GONE;

		gifView.setVisibility(gifViewVisibly);
		errorTip.setVisibility(errorTipVisibly);
	}

	private void showLocalImage(EmoticonMessage em) {
		// Clears any old bitmap and spinner background before the local image is sized.
		gifView.setImageBitmap(null);
		clearBackground();
		resizeEmoticon(em);
	}

	final void resizeEmoticon(EmoticonMessage em) {
		int width = em.getWidth();
		int height = em.getHeight();
		EmotionPoint point = new EmotionPoint(width, height);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
		layoutParams.width = point.getWidth();
		layoutParams.height = point.getHeight();
		ApplicationContext mContext = ApplicationContext.getInstance();
		int containHeight = DensityUtil.dip2px(mContext, 200);
		int topHeight = DensityUtil.dip2px(mContext, 50);
		// Centers the emoticon in the 200 dp row below a 50 dp top band; at density 2 with a 120
		// px emoticon, (400 - 100 - 120) / 2 + 100 = 190 px.
		int topMargin = (containHeight - topHeight - point.getHeight()) / 2 + topHeight;
		layoutParams.topMargin = topMargin;
		// The params object is the view's own, changed in place; the posted runnable reapplies it
		// from the UI queue so the change takes effect.
		sizeRunnable = new EmoticonSizeRunnable(this, layoutParams);
		gifView.post(sizeRunnable);
	}

	private void centerLoadingView() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
		ApplicationContext mContext = ApplicationContext.getInstance();

		int containHeight = DensityUtil.dip2px(mContext, 200);
		int topHeight = DensityUtil.dip2px(mContext, 50);

		// Same centering for the 45 dp spinner; at density 2, (400 - 100 - 90) / 2 = 105, so the
		// top margin is 100 + 105 = 205 px.
		int topMargin = (containHeight - topHeight - DensityUtil.dip2px(mContext, 45)) / 2;
		layoutParams.topMargin = topHeight + topMargin;
		centerRunnable = new EmoticonCenterRunnable(this, layoutParams);
		gifView.post(centerRunnable);
	}

	final void showLoading() {
		gifView.setImageBitmap(null);
		gifView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.file_loading_anim));

		centerLoadingView();

		// The loading drawable must be an AnimationDrawable for this cast to succeed; the
		// animation starts from a posted runnable.
		AnimationDrawable animationDrawable = (AnimationDrawable) gifView.getBackground();
		loadingAnimRunnable = new StartLoadingAnimRunnable(this, animationDrawable);
		gifView.post(loadingAnimRunnable);
	}

	final void clearBackground() {
		gifView.setBackgroundDrawable(null);
	}

	void setClickListeners(View clickView) {
		// Fresh listeners on each call; both read the holder's fields when triggered, so they
		// follow rebinding.
		clickView.setOnClickListener(new EmoticonClickListener(this));
		clickView.setOnLongClickListener(new EmoticonLongClickListener(this));
	}

	final void setReloadListeners() {
		reloadLayout.setOnLongClickListener(new ReloadLongClickListener(this));
		reloadTip.setOnClickListener(new ReloadClickListener(this));
	}

	@Override
	public void reset() {
        // Fires any pending dismiss listener once, then clears it so it can't fire again.
        if (dismissListener != null) {
            dismissListener.onDismiss();
            setDismissListener(null);
        }
	}

    @Override
    public void dismissMenu() {
        super.dismissMenu();
        if (gifView != null) {
            // Removes layout and animation runnables that were posted but haven't run yet.
            gifView.removeCallbacks(sizeRunnable);
            gifView.removeCallbacks(centerRunnable);
            gifView.removeCallbacks(loadingAnimRunnable);
        }
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
    }
}
