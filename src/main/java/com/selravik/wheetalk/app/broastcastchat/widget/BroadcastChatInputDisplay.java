package com.selravik.wheetalk.app.broastcastchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.effects.emoticon.widget.GifView;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

/**
 * The preview area above the broadcast input board. In EFFECT state it plays the typed text with
 * the chosen effect, in EMOTICON state it shows the picked emoticon (the GifView the board sends
 * from); CLEAR is an emptied display.
 */
public class BroadcastChatInputDisplay extends RelativeLayout implements AnimatorHolderView.OnEndListener {

    public enum DisplayState {
        EMOTICON, EFFECT, CLEAR
    }

    private final AnimatorHolderView holderView;
    private final GifView gifView;
    private DisplayState state = DisplayState.EFFECT;
    /** The height an effect may take; 0 until the board measures it. */
    private int displayHeight;
    private Effect effect;
    private String text;
    private boolean repeat;

    public BroadcastChatInputDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        holderView = new AnimatorHolderView(this);
        holderView.setListener(this);
        gifView = new GifView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        gifView.setVisibility(GONE);
        addView(gifView, params);
    }

    public DisplayState getState() {
        return state;
    }

    /**
     * Switching shows the view of the new state: the gif for EMOTICON, the effect for EFFECT;
     * CLEAR empties the display.
     */
    public void setState(DisplayState state) {
        this.state = state;
        if (state == DisplayState.CLEAR) {
            clearContent();
        }
        gifView.setVisibility(state == DisplayState.EMOTICON ? VISIBLE : GONE);
        holderView.setHolderVisibility(state == DisplayState.EFFECT ? VISIBLE : GONE);
    }

    public AnimatorHolderView getHolderView() {
        return holderView;
    }

    public GifView getGifView() {
        return gifView;
    }

    public void setHeight(int height) {
        displayHeight = height;
    }

    public void setDisplayTopMargin(int margin) {
        setPadding(getPaddingLeft(), margin, getPaddingRight(), getPaddingBottom());
    }

    public void setEmotionSize(int width, int height) {
        ViewGroup.LayoutParams params = gifView.getLayoutParams();
        params.width = width;
        params.height = height;
        gifView.setLayoutParams(params);
    }

    public void setEmotionItem(EmotionItem item) {
        gifView.setEmotionItem(item);
    }

    public void showGif(String path, EmotionItem item) {
        gifView.setEmotionItem(item);
        gifView.setGifPath(path);
    }

    /**
     * Plays the text with the effect, replacing what was shown; with repeat the effect starts over
     * each time it ends, as long as the display stays in EFFECT state.
     */
    public void showEffect(Effect effect, String text, boolean repeat) {
        this.effect = effect;
        this.text = text;
        this.repeat = repeat;
        holderView.clearViews();
        holderView.showEffect(effect, text, displayHeight > 0 ? displayHeight : getHeight());
    }

    /**
     * Stops and removes the effect and the emoticon.
     */
    public void clearContent() {
        effect = null;
        holderView.clearViews();
        gifView.setImageDrawable(null);
        gifView.setEmotionItem(null);
    }

    @Override
    public void onEnd() {
        if (repeat && effect != null && state == DisplayState.EFFECT && getVisibility() == View.VISIBLE) {
            showEffect(effect, text, true);
        }
    }
}
