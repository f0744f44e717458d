/*
 * Plays an effect over text inside an AnimatorHolderView and reports the end of each play to a
 * DisplayFinishedListener. The holder view is created with this layout as its host, filled to the
 * parent and hidden until the first showEffect. showEffect pauses any running animator, forces
 * white, and plays either an effect view or a plain text bubble. restart pauses and clears the
 * holder; replaying is left to the caller, which InputBoardCamera does from its finished callback.
 */
package com.selravik.wheetalk.app.common.input.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;

import unnamed.AppLogger;
import unnamed.AccountManager;
import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.MessageHelper;

/**
 * 相机界面的特效展示区域
 */
public class InputDisplayCamera extends RelativeLayout implements AnimatorHolderView.OnEndListener {

    private static final String TAG = InputDisplayCamera.class.getSimpleName();

    private AnimatorHolderView animatorView;

    private DisplayFinishedListener finishedListener;

    private TypingListener typingListener;

    private Effect effect;

    private String text;

    /**
     * Starts at -1 and is replaced in setupAnimator by the account's lucky color value.
     */
    private int colorMode = -1;


    public InputDisplayCamera(Context context) {
        super(context);
        init(context);
    }

    public InputDisplayCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputDisplayCamera(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setupAnimator(context);
    }

    private void setupAnimator(Context context) {
        colorMode = AccountManager.getInstance().getLuckyColor().getColor();
        animatorView = new AnimatorHolderView(this);
        LayoutParams borderLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        borderLayoutParams.addRule(CENTER_IN_PARENT);
        animatorView.setLayoutParams(borderLayoutParams);
        animatorView.setHolderVisibility(INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        
        // Registering this view makes onEnd run when the holder's animation ends.
        animatorView.setListener(this);
    }

    /**
     * 重新启动特效展示
     */
    public void restart() {
        animatorView.pause();
        animatorView.clearViews();
    }

    @Override
    public void onEnd() {
        AppLogger.debug(TAG, "animationEnd");
        // With no listener the end is ignored; InputBoardCamera clears the listener to stop its
        // replay loop.
        if (finishedListener != null) {
            finishedListener.onDisplayFinished();
        }
    }

    public void setOnTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public void setOnDisplayFinishedListener(DisplayFinishedListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    public void showEffect(Effect effect, String text, int maxHeight) {
        //If there was a Animation, If so we'll stop it.
        stopCurrentAnimation();

        this.effect = effect;
        this.text = text;

        animatorView.setHolderVisibility(VISIBLE);
        effect.setColor(Color.WHITE);
        effect.setViewHeight(maxHeight);
        // The created image view is used only as a test: null means no effect view can be made for
        // this text and effect, so the text is shown as a bubble instead. Its size comes from the
        // byte length in the default charset, not the character count, so two ASCII letters count
        // 2 but multi-byte characters count more.
        if (EffectViewFactory.createEffectImageView(getContext(), text, Color.WHITE, effect, true) == null) {
            animatorView.showText(text, MessageHelper.pickBubbleSize(text.getBytes().length), Color.WHITE);
        } else {
            animatorView.showEffect(effect, text, maxHeight);
        }
    }

    private void stopCurrentAnimation() {
        if (null == animatorView)
            return;
        EffectView oldEffectView = animatorView.getAnimator();
        if (oldEffectView != null) {
            oldEffectView.pause();
        }
    }

    public interface DisplayFinishedListener {
        public void onDisplayFinished();
    }

    public interface TypingListener {
    }
}
