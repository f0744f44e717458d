/*
 * Shows a sent effect message either as a live animation or as a bitmap cached on disk, stacked in
 * one container. inflateContent builds the image view and animator holder once. bindContent runs
 * on each bind: it parses the effect JSON, sizes both views from the text length, then plays
 * effect 1000 live or asks the image loader for the cached file. EffectImageLoadListener swaps
 * visibility when the load ends, while reset, onDeleted and dismissMenu replay, restore or stop
 * the animation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.model.EffectMessage;
import com.selravik.effects.animate.widget.AnimatorHolderView;

public class EffectImageMessageView extends BaseSendViewHolder {
	static final String TAG = EffectImageMessageView.class.getSimpleName();

	ImageView imageView;
	AnimatorHolderView animatorHolder;
	private RelativeLayout.LayoutParams imageLayoutParams;
	private String content;
	private EffectMessage effectMessage;
	Effect effect;
	String text;
	int backgroundColor;
	private int expandedHeight;
	private int collapsedHeight;
	private int effectId;
	boolean loaded = false;

	public EffectImageMessageView(Context context, int position) {
		super(context, position);
	}

	@Override
	protected void inflateContent(ViewGroup contentContainer) {
		imageView = new ImageView(context);
		animatorHolder = new AnimatorHolderView((RelativeLayout) contentContainer);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 145dp and 195dp convert to pixels through display density; at density 2.0 they give
		// 290px and 390px.
		collapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145f, metrics);
		expandedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195f, metrics);
		imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, expandedHeight);
		imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The holder and the image view receive this same LayoutParams instance, so a height
		// change on one also applies to the other.
		animatorHolder.setLayoutParams(imageLayoutParams);
		animatorHolder.setHolderVisibility(View.GONE);
		animatorHolder.setListener(animationListener);

		imageView.setLayoutParams(imageLayoutParams);
		animatorHolder.setInsertAtFront(true);
		// Inserting at index 0 puts the image view below any children the container already has.
		contentContainer.addView(imageView, 0);
	}

	/**
	 * textLength counts bytes, not characters: on Android getBytes uses UTF-8, so "hello" is 5
	 * bytes (collapsed) while 12 CJK characters are 36 bytes (expanded).
	 */
	private void adjustHeight(int textLength) {
		RelativeLayout.LayoutParams homeLayoutParams = (RelativeLayout.LayoutParams) animatorHolder.getLayoutParams();
		RelativeLayout.LayoutParams imglayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// Texts of up to 30 bytes use the collapsed height
		if (textLength <= 30) {
			homeLayoutParams.height = collapsedHeight;
			imglayoutParams.height = collapsedHeight;
		} else {
			homeLayoutParams.height = expandedHeight;
			imglayoutParams.height = expandedHeight;
		}
		AppLogger.debug(TAG, "perfectcache view height is " + imglayoutParams.height);
		animatorHolder.setLayoutParams(homeLayoutParams);
		imageView.setLayoutParams(imglayoutParams);
		view.setPadding(0, 0, 0, 0);
	}

	@Override
	protected void bindContent(MessageEntity msg) {
		// The holder is reused across rows, so per-message state is cleared first; a stale effect
		// or text would otherwise reload the previous message's image.
		loaded = false;
		effect = null;
		text = null;
		if (msg.getMessageBody() instanceof TextMessageBody) {
			content = ((TextMessageBody) msg.getMessageBody()).getContent();
		}else{
			AppLogger.debug(TAG, msg.getMessageBody().toString());
		}

		if (MessageTypeChecker.isEffectMessage(msg)) {
			effectMessage = EffectHelper.fromJson(content);
			if (effectMessage != null) {
				effect = EffectHelper.createEffect(effectMessage.getEffectId());
				text = effectMessage.getText();
				adjustHeight(text.getBytes().length);
				effectId = effectMessage.getEffectId();
				backgroundColor = ThemeColor.fromId(getBubbleColor()).getColor();
				if (effect != null) {
					// Effect 1000 always plays live and returns before any image load, so it never
					// uses the disk cache.
					if (effectId == 1000) {
						imageView.setVisibility(View.INVISIBLE);
						animatorHolder.setHolderVisibility(View.VISIBLE);
						applySendDarkText();
						animatorHolder.showEffectWithDefaults(effect, text, backgroundColor, imageView.getMeasuredHeight(), true);
						return;
					} else {
						applySendLightText();
						imageView.setBackgroundColor(backgroundColor);
						animatorHolder.setHolderVisibility(View.GONE);
					}
				}
			}
		}

		if (effect == null) {
			return;
		}
		// The cache key joins the text and the effect id, so "hi" with effect 7 gives "hi_7"; the
		// same pair reuses one file.
		String imagePath = BitmapCacheHelper.getCachePath(context, text + "_" + effect.getId(), MessageHelper.hasBulkId(msg));
		int image_w = DensityUtil.getScreenWidth(context);
		DisplayImageOptions displayOptions;
		// Decoding is capped at screen width in both dimensions, and RGB_565 stores 2 bytes per
		// pixel instead of 4.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).memoryCacheExtraOptions(image_w, image_w).diskCacheExtraOptions(image_w, image_w).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imagePath), imageView, displayOptions, new EffectImageLoadListener(this, imagePath));

	}

	@Override
	public void reset() {
		if (effect != null && !TextUtils.isEmpty(text)) {
			imageView.setVisibility(View.INVISIBLE);
			animatorHolder.setHolderVisibility(View.VISIBLE);
			if (effectId == 1000 && !TextUtils.isEmpty(text)) {
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			} else {
				AppLogger.debug(TAG, "play new msg " + text);
				animatorHolder.showEffectWithColor(effect, text, ThemeColor.fromId(getBubbleColor()).getColor(), view.getMeasuredHeight(), false);
			}
		}

	}

	@Override
	public void onDeleted() {
		super.onDeleted();
		AppLogger.debug(TAG, "stop" + effect);
		setDismissListener(null);
		if (loaded) {
			imageView.setVisibility(View.VISIBLE);
			animatorHolder.setHolderVisibility(View.GONE);
			animatorHolder.clearViews();
		} else {
			if (effect != null && animatorHolder != null && !TextUtils.isEmpty(text)) {
				// The running animation is paused before the holder is redrawn with its default
				// rendering.
				animatorHolder.pause();
				animatorHolder.showEffectWithDefaults(effect, text, ThemeColor.fromId(getBubbleColor()).getColor(), view.getMeasuredHeight(), true);
			}
		}
	}

	@Override
	public void dismissMenu() {
		super.dismissMenu();
		if (animatorHolder != null) {
			animatorHolder.stop();
		}
	}

}
