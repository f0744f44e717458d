/*
 * Renders a received text message that carries an animated effect. inflateContent builds an
 * ImageView and an AnimatorHolderView, gives both the same layout params, and adds the image to
 * the message container. bindContent parses the message JSON and stores effectMessage and
 * backgroundColor. Effect id 1000 plays live in the animator and returns early; other ids show a
 * still image, loaded from a local cache file, on the bubble color. reset, onDeleted and
 * dismissMenu later replay, restart or stop the animation from the stored effectMessage, so
 * bindContent has to run first.
 */
package unnamed;

import android.content.Context;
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

public class EffectMessageHolder extends BaseReceiveViewHolder {
    static final String tag = EffectMessageHolder.class.getSimpleName();

    private String content;
    ImageView imageView;
    AnimatorHolderView animatorHolder;

    /**
     * Pixel heights set in inflateContent: 195dp for long text and 145dp (smallHeight) for short
     * text.
     */
    private int largeHeight;
    private int smallHeight;
    private RelativeLayout.LayoutParams layoutParams;

    private EffectMessage effectMessage;
    Effect effect;
    String effectText;
    /**
     * Cleared by bindContent; when true, onDeleted shows the still image and tears down the
     * animator instead of replaying the effect.
     */
    boolean stopped;
    int backgroundColor;

    public EffectMessageHolder(Context context, int position) {
        super(context, position);
    }

    @Override
    public void inflateContent(ViewGroup messageContainer) {
        imageView = new ImageView(context);
        animatorHolder = new AnimatorHolderView((RelativeLayout) messageContainer);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension converts dp to pixels for the current density, and the int cast
        // truncates. For example, at density 2.0, 145dp is 290px and 195dp is 390px.
        smallHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145, metrics);
        largeHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195, metrics);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, largeHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        animatorHolder.setLayoutParams(layoutParams);
        animatorHolder.setListener(animationListener);
        // Stays hidden until bindContent finds an effect message.
        animatorHolder.setHolderVisibility(View.GONE);
        imageView.setLayoutParams(layoutParams);
        animatorHolder.setInsertAtFront(true);
        // Inserting at index 0 makes the image the first child, so it draws beneath every other
        // child of the container.
        messageContainer.addView(imageView, 0);
    }

    /**
     * Picks the height from the byte length, not the character count. "hello" is 5 bytes and gets
     * smallHeight; anything over 30 bytes gets largeHeight. Under Android's default UTF-8, ten
     * 3-byte characters already count as 30. Both views get the new height, and the row's padding
     * is cleared.
     */
    private void adjustHeight(int length) {
        RelativeLayout.LayoutParams animatorHolderParam = (RelativeLayout.LayoutParams) animatorHolder.getLayoutParams();
        RelativeLayout.LayoutParams imageViewParam = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        if (length <= 30) {
            animatorHolderParam.height = smallHeight;
            imageViewParam.height = smallHeight;
        } else {
            animatorHolderParam.height = largeHeight;
            imageViewParam.height = largeHeight;
        }
        animatorHolder.setLayoutParams(animatorHolderParam);
        imageView.setLayoutParams(imageViewParam);
        view.setPadding(0, 0, 0, 0);
    }

    @Override
    public void bindContent(MessageEntity baseMessage) {
        // Clears per-bind state first, so a message that isn't an effect, or whose JSON doesn't
        // parse, leaves effect null and stops before any image load.
        stopped = false;
        effect = null;
        effectText = null;
        // The cast requires a text body; any other body type throws ClassCastException here.
        TextMessageBody body = (TextMessageBody) baseMessage.getMessageBody();
        content = body.getContent();
        if (MessageTypeChecker.isEffectMessage(baseMessage)) {
            animatorHolder.setHolderVisibility(View.VISIBLE);
            effectMessage = EffectHelper.fromJson(content);
            if (effectMessage != null) {
                effect = EffectHelper.createEffect(effectMessage.getEffectId());
                effectText = effectMessage.getText();
                // A missing text counts as length 0, which selects smallHeight.
                adjustHeight(effectText == null ? 0 : effectText.getBytes().length);
                int effectId = effectMessage.getEffectId();
                ThemeColor bubbleColor = ThemeColor.fromId(getBubbleColor());
                backgroundColor = bubbleColor.getColor();
                if (effect != null) {
                    // Effect id 1000 hides the image and plays the effect directly in the
                    // animator. The return skips the cached still image below.
                    if (effectId == 1000) {
                        imageView.setVisibility(View.INVISIBLE);
                        animatorHolder.setHolderVisibility(View.VISIBLE);
                        applyDarkText();
                        // getMeasuredHeight is 0 if the row has not been measured yet.
                        animatorHolder.showEffectWithDefaults(effect, effectText, backgroundColor, view.getMeasuredHeight(), false);
                        return;
                    }
                    // For other ids, the still image is drawn over the current bubble color.
                    applyLightText();
                    imageView.setBackgroundColor(backgroundColor);
                }
            }
        }

        // The still image is read from a local file whose name combines the text and effect id.
        // The bulk-id flag is also passed to the path helper. It is decoded no larger than the
        // screen width, square.
        if (effect == null) {
            return;
        }
        int optimalDiameter = DensityUtil.getScreenWidth(context);
        // The cache key joins the text and the effect id, so text "hi" with effect id 7 becomes
        // "hi_7".
        String savePath = BitmapCacheHelper.getCachePath(context, effectText + "_" + effect.getId(), MessageHelper.hasBulkId(baseMessage));
        DisplayImageOptions ops = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).memoryCacheExtraOptions(optimalDiameter, optimalDiameter).diskCacheExtraOptions(optimalDiameter, optimalDiameter).build();
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(savePath), imageView, ops, new ThumbLoadingListener(this, savePath));
    }

    @Override
    public void reset() {
        // Does nothing until bindContent has parsed a message. It then makes the animator visible
        // over a hidden image.
        if (effectMessage != null) {
            imageView.setVisibility(View.INVISIBLE);
            animatorHolder.setHolderVisibility(View.VISIBLE);
            Effect effect = EffectHelper.createEffect(effectMessage.getEffectId());
            String text = effectMessage.getText();
            // Effect id 1000 with non-empty text is not replayed; only the dismiss listener is
            // notified. Every other case redraws with the backgroundColor stored by bindContent.
            if (effectMessage.getEffectId() == 1000 && !TextUtils.isEmpty(text)) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            } else if (effect != null && animatorHolder != null) {
                animatorHolder.showEffectWithColor(effect, text, backgroundColor, view.getMeasuredHeight(), false);
            }
        }
    }

    @Override
    public void onDeleted() {
        super.onDeleted();
        // The dismiss listener is dropped before anything else, so a later reset can't fire it for
        // this deleted row.
        setDismissListener(null);
        if (stopped) {
            AppLogger.debug(tag, "stop");
            imageView.setVisibility(View.VISIBLE);
            animatorHolder.setHolderVisibility(View.GONE);
            animatorHolder.clearViews();
            return;
        }
        if (effectMessage == null || animatorHolder == null) {
            return;
        }
        // Pauses the running animation, then starts a fresh Effect built from the stored id. The
        // color is recomputed from the current bubble color rather than taken from
        // backgroundColor.
        animatorHolder.pause();
        Effect nextEffect = EffectHelper.createEffect(effectMessage.getEffectId());
        String nextText = effectMessage.getText();
        if (nextEffect != null && nextText != null) {
            int color = ThemeColor.fromId(getBubbleColor()).getColor();
            animatorHolder.showEffectWithDefaults(nextEffect, nextText, color, view.getMeasuredHeight(), false);
        }
    }

    @Override
    public void dismissMenu() {
        super.dismissMenu();
        if (animatorHolder != null) {
            // Stops the animation when the menu closes. The null check covers a call made before
            // inflateContent.
            animatorHolder.stop();
        }
    }
}
