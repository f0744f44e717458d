/*
 * Shows an emoticon chat message inside a 200 dp tall white row, choosing between an animated GIF
 * and a static image by the message's type. Binding parses the text body's JSON. Bad data or a
 * blank zip URL shows an error tip, and a local file is shown directly. Otherwise the image is
 * fetched through Universal Image Loader, with listener classes that call back into the
 * package-visible methods here to start the loading animation, size the view and bind click or
 * retry listeners. Layout steps are posted to the emoticon view as runnables kept in fields, so
 * dismissMenu can cancel them.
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

public class EmoticonMessageViewHolder extends BaseSendViewHolder {
	private static final String TAG = EmoticonMessageViewHolder.class
			.getSimpleName();

	/**
	 * Holds the most recent loading listener; the loader receives it only wrapped in a
	 * WeakImageLoadingListener.
	 */
	private ImageLoadingListener loadingListener;
	private MessageTipView tipView;
	GifView emoticonView;
	String content;
	private RelativeLayout.LayoutParams emoticonLayoutParams;
	private ImageView reloadIcon;
	TextView reloadTip;
	RelativeLayout reloadContainer;
	/**
	 * The last runnable posted for each layout step, kept so dismissMenu can remove any that are
	 * still queued; each new post replaces the reference.
	 */
	private Runnable animStarter, sizeApplier, sizeUpdater;

	public EmoticonMessageViewHolder(Context context, int messageType) {
		super(context, messageType);
	}

	@Override
	protected void inflateContent(ViewGroup contentView) {
		contentView.setBackgroundColor(Color.WHITE);
		// i is the row height, 200 dp in pixels, and it matches the 200 dp used in the margin
		// arithmetic of sizeEmoticon and sizeLoadingAnim.
		int i = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				200, context.getResources().getDisplayMetrics());
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		param.height = i;
		contentView.setLayoutParams(param);
		int f = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				150, context.getResources().getDisplayMetrics());
		int g = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, context.getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20, context.getResources().getDisplayMetrics());
		// The emoticon starts 150 dp square with 20 dp above and below, centred horizontally above
		// the info bar; showEmoticon shrinks it to 45 dp on every bind.
		emoticonLayoutParams = new RelativeLayout.LayoutParams(f, f);
		emoticonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emoticonLayoutParams.addRule(RelativeLayout.ABOVE, R.id.info_bar);
		emoticonLayoutParams.topMargin = g;
		emoticonLayoutParams.bottomMargin = h;
		emoticonView = new GifView(context);
		emoticonView.setLayoutParams(emoticonLayoutParams);
		tipView = new MessageTipView(context);
		tipView.setTipContent(context.getResources().getString(
				R.string.message_error_tip));
		reloadContainer = (RelativeLayout) View.inflate(context,
				R.layout.chat_message_reload, null);
		reloadIcon = (ImageView) reloadContainer
				.findViewById(R.id.chat_msg_loading_iv);
		reloadTip = (TextView) reloadContainer
				.findViewById(R.id.chat_msg_reload_tip);
		// The tip and the reload container share these centred, full-width params; 13 and -1 again
		// mean centre in parent.
		RelativeLayout.LayoutParams centeredParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		centeredParams.addRule(13, -1);
		contentView.addView(emoticonView);
		contentView.addView(tipView, centeredParams);
		contentView.addView(reloadContainer, centeredParams);
		// The reload container starts hidden; bindRetryListeners wires its views, and showEmoticon
		// hides it again on each bind.
		reloadContainer.setVisibility(View.GONE);
	}

	@Override
	protected void bindContent(MessageEntity message) {
		TextMessageBody body = (TextMessageBody) message.getMessageBody();
		this.content = body.getContent();
		showEmoticon(this.content);
	}

	/**
	 * Package-level entry to the private showEmoticon, so other classes can redisplay a holder's
	 * emoticon from given JSON content.
	 */
	static void bindContentFrom(EmoticonMessageViewHolder holder, String content) {
		holder.showEmoticon(content);
	}

	/**
	 * Package-level entry to the private bindClickListeners, used once another class has finished
	 * showing the image.
	 */
	static void bindClickListenersFrom(EmoticonMessageViewHolder holder, View emoticonView) {
		holder.bindClickListeners(emoticonView);
	}

	/**
	 * Picks the display path in order. A parse failure or a null or empty zip URL shows the error
	 * tip. Any type other than png, jpg or bmp, including null, is treated as a GIF: it is shown
	 * from its local file, or fetched when that file is missing. A static type is shown from its
	 * local path or the loader's disk cache, or fetched with a loading listener.
	 */
	private void showEmoticon(String content) {
		emoticonView.setVisibility(View.VISIBLE);
		reloadContainer.setVisibility(View.GONE);
		EmoticonMessage message = CharacterListUtil.fromJson(content);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emoticonView
				.getLayoutParams();
		// Each bind shrinks the view to 45 dp, the loading animation's size, until the real size
		// is known.
		params.width = params.height = DensityUtil.dip2px(
				ApplicationContext.getInstance(), 45);
		emoticonView.setLayoutParams(params);
		if (message == null) {
			showErrorTip(true);
		} else {
			String groupId = message.getEmoticonGroupId();
			String characterId = message.getEmoticonItemId();
			if ((message.getZipUrl() == null)
					|| (message.getZipUrl().equals(""))) {
				showErrorTip(true);
			} else {
				showErrorTip(false);
				if ((message.getType() == null) || ((!message.getType()
						.equals("png")) && (!message.getType().equals("jpg"))
						&& (!message.getType().equals("bmp")))) {
					String localPath = CharacterListUtil.getEmotionLocalUrl(characterId,
							groupId);
					File file = new File(localPath);
					// An empty local path or a missing file sends the GIF through
					// loadRemoteEmoticon instead.
					if ((TextUtils.isEmpty(localPath)) || (!file.exists())) {
						loadRemoteEmoticon(message);
					} else {
						sizeEmoticon(message);
						emoticonView.setGifPath(localPath);
						bindClickListeners(emoticonView);
					}
				} else {
					String localPath = CharacterListUtil.getEmotionLocalUrl(characterId,
							groupId);
					ImageLoadingListener localListener;
					// With no local path, the remote URL is looked up in the loader's disk cache.
					// A hit is sized and made clickable now; a miss gets a listener from
					// createLoadingListener.
					if (TextUtils.isEmpty(localPath)) {
						String remoteUrl = message.getImgUrl();
						File cache = ImageLoader.getInstance().getDiskCache()
								.get(remoteUrl);
						if ((cache == null) || (!cache.exists())) {
							// In both branches displayImage receives the remote URL; the cache
							// check only decides whether a listener is attached.
							localPath = remoteUrl;
							localListener = createLoadingListener(message);
						} else {
							showLocalImage(message);
							localPath = remoteUrl;
							bindClickListeners(emoticonView);
							localListener = null;
						}
					} else {
						showLocalImage(message);
						// Local files are wrapped in the file scheme form that ImageLoader takes
						// as a URI.
						localPath = ImageDownloader.Scheme.FILE.wrap(localPath);
						bindClickListeners(emoticonView);
						localListener = null;
					}
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheOnDisk(true).cacheInMemory(true).build();
					ImageLoader.getInstance().displayImage(localPath,
							emoticonView, options, localListener);
				}
			}
		}
	}

	/**
	 * Stores the new listener in loadingListener and returns it wrapped for displayImage.
	 */
	private ImageLoadingListener createLoadingListener(
			EmoticonMessage message) {
		loadingListener = new EmoticonImageLoadListener(this, message);
		return new WeakImageLoadingListener(loadingListener);
	}

	/**
	 * GIFs are only loaded here, not displayed; DiskCacheLoadListener receives the result through
	 * the wrapper.
	 */
	private void loadRemoteEmoticon(EmoticonMessage message) {
		loadingListener = new DiskCacheLoadListener(this, message);
		ImageLoader
				.getInstance()
				.loadImage(message.getImgUrl(),
						new WeakImageLoadingListener(loadingListener));
	}

	/**
	 * Leaves exactly one of the two views visible: the tip when show is true, the emoticon
	 * otherwise.
	 */
	private void showErrorTip(boolean show) {
		int emoticonViewVisibility = View.VISIBLE;
		int messageTipViewVisibility = View.GONE;
		if (show) {
			emoticonViewVisibility = View.GONE;
			messageTipViewVisibility = View.VISIBLE;
		}
		emoticonView.setVisibility(emoticonViewVisibility);
		tipView.setVisibility(messageTipViewVisibility);
	}

	/**
	 * Prepares the view for a real image by clearing the previous bitmap and any loading-animation
	 * background, then sizing it from the message.
	 */
	private void showLocalImage(EmoticonMessage message) {
		emoticonView.setImageBitmap(null);
		clearBackground();
		sizeEmoticon(message);
	}

	/**
	 * Replaces the view's content with the loading drawable, moves it to the centred loading
	 * position, and queues the animation start on the view. The cast assumes the drawable resource
	 * is an animation list.
	 */
	final void startLoadingAnim() {
		emoticonView.setImageBitmap(null);
		emoticonView.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.file_loading_anim));
		sizeLoadingAnim();
		AnimationDrawable animationDrawable = (AnimationDrawable) emoticonView
				.getBackground();
		animStarter = new DrawableStarter(this, animationDrawable);
		emoticonView.post(animStarter);
	}

	final void clearBackground() {
		emoticonView.setBackgroundDrawable(null);
	}

	/**
	 * Converts the message's width and height through EmotionPoint, then sets a bottom margin that
	 * centres the view in the 200 dp row minus 30 dp. Example at density 1 with an EmotionPoint
	 * height of 90 px: (200 − 30 − 90) / 2 = 40 px.
	 */
	final void sizeEmoticon(EmoticonMessage message) {
		int width = message.getWidth();
		int height = message.getHeight();
		EmotionPoint emotionPoint = new EmotionPoint(width, height);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) emoticonView
				.getLayoutParams();
		param.width = emotionPoint.getWidth();
		param.height = emotionPoint.getHeight();
		ApplicationContext appContext = ApplicationContext.getInstance();
		param.bottomMargin = ((DensityUtil.dip2px(appContext, 200) - DensityUtil.dip2px(
				appContext, 30) - emotionPoint.getHeight()) / 2);
		// The params are applied later by the posted LayoutParamsApplier; its reference is kept so
		// dismissMenu can cancel it.
		sizeApplier = new LayoutParamsApplier(this, param);
		emoticonView.post(sizeApplier);
	}

	/**
	 * Only the bottom margin changes; width and height stay at the 45 dp set in showEmoticon.
	 * Example at density 2: (400 − 60 − 90) / 2 = 125 px.
	 */
	private void sizeLoadingAnim() {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) emoticonView
				.getLayoutParams();
		ApplicationContext appContext = ApplicationContext.getInstance();
		// bottomMargin centres the 45dp loading view in the 200dp item minus 30dp
		param.bottomMargin = ((DensityUtil.dip2px(appContext, 200) - DensityUtil.dip2px(
				appContext, 30) - DensityUtil.dip2px(appContext, 45)) / 2);
		sizeUpdater = new LayoutParamsUpdater(this, param);
		emoticonView.post(sizeUpdater);
	}

	private void bindClickListeners(View emoticonView) {
		// A tap opens a preview and a long press opens the content menu.
		emoticonView.setOnClickListener(new PreviewClickListener(this));
		emoticonView.setOnLongClickListener(new ContentLongClickListener(
				this));
	}

	/**
	 * Sets the listeners of the reload views.
	 */
	final void bindRetryListeners() {
		// A long press anywhere on the container and a tap on the tip text are the two retry entry
		// points.
		reloadContainer.setOnLongClickListener(new EmoticonMessageReloadLongClickListener(
				this));
		reloadTip.setOnClickListener(new EmoticonMessageViewReloadClickListener(this));
	}

	@Override
	public void dismissMenu() {
		super.dismissMenu();

		// Removing the pending runnables keeps them from changing the view after the menu closes;
		// View.removeCallbacks does nothing for a field that is still null.
		if (emoticonView != null) {
			emoticonView.removeCallbacks(animStarter);
			emoticonView.removeCallbacks(sizeApplier);
			emoticonView.removeCallbacks(sizeUpdater);
		}
	}

	@Override
	public void reset() {
		// Fires and clears any dismiss listener, so repeated resets fire it at most once.
		if (dismissListener != null) {
			dismissListener.onDismiss();
			setDismissListener(null);
		}
	}

	@Override
	public void onDeleted() {
		super.onDeleted();
	}

}
