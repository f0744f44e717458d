/*
 * Shows a message as one static, centered text that can hold emoji, with no animation, so the
 * playback hooks either do nothing or just reapply the text. Every constructor builds the text
 * view once. start and resume copy the inherited text into it and size both glyphs and emoji from
 * the text's byte length. resumeAndSaveSnapshot queues a snapshot after that refresh.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import unnamed.DensityUtil;
import com.selravik.effects.animate.base.BaseRelativeLayout;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.app.ApplicationContext;

import unnamed.AppLogger;
import unnamed.DrawingCacheSaver;
import unnamed.MessageHelper;

public class BlankView extends BaseRelativeLayout {

    private EmojiconTextView textView;

    public BlankView(Context context) {
        super(context);
        initDefaults();
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {
        textView = new EmojiconTextView(getContext());
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 20dp is converted to pixels for the current screen density and used as the same margin
        // on all four sides.
        final int pxMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,getContext().getResources().getDisplayMetrics());
        layoutParams.setMargins(pxMargin, pxMargin, pxMargin, pxMargin);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(textView, layoutParams);
    }

    @Override
    public void setForImage(boolean isForImage) {
        super.setForImage(isForImage);
    }

    @Override
    public void resumeAndSaveSnapshot(String text) {
        // The text is refreshed first. post queues the saver on the view's message queue, so it
        // runs after this call returns rather than partway through the update.
        resume();
        post(new DrawingCacheSaver(this,text));
    }

    @Override
    public void start() {
        textView.setText(text);
        // The size comes from the byte count in the default charset, so a multi-byte character
        // such as an emoji weighs more than one letter. The same value, passed through
        // DensityUtil.dip2px, sizes the emoji images.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,MessageHelper.pickBubbleSize(text.getBytes().length));
        textView.setEmojiconSize(DensityUtil.dip2px(ApplicationContext.getInstance(), MessageHelper.pickBubbleSize(text.getBytes().length)));
    }

    @Override
    public void reset() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Nothing animates here, so resuming only reapplies the current text and size.
        start();
    }

    @Override
    public void stop() {
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    @Override
    public void setTextBaseSize(float size) {
        super.setTextBaseSize(size);
    }

    public void setTextColor(int color) {
        AppLogger.debug("setTextColor:", String.valueOf(color));
        textView.setTextColor(color);
    }
}
