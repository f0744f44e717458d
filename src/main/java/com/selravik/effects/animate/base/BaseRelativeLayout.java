package com.selravik.effects.animate.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.EffectAnimatorListener;
import unnamed.EffectView;

/**
 * Shared state for effects built on a RelativeLayout. textColor, animatorListener, text and
 * forImage are public, so they can change without going through the setters.
 */
public abstract class BaseRelativeLayout extends RelativeLayout implements EffectView {

    public int textColor;
    protected float textBaseSize;
    protected int duration;
    public EffectAnimatorListener animatorListener;
    protected boolean repeatMode;
    public String text;
    public boolean forImage;

    /**
     * Private, so a subclass method named the same runs as well instead of replacing it. 8 * 1000
     * gives a default of 8000 ms.
     */
    private void initDefaults() {
        /** Default Text Color */
        this.textColor = Color.BLACK;
        /** Default Text size */
        this.textBaseSize = 20;
        /** Default duration */
        this.duration = 8 * 1000;
        /** Repeat by default */
        this.repeatMode = true;
        /** By default, do not play for image*/
        this.forImage = false;
    }

    public BaseRelativeLayout(Context context) {
        // Each constructor applies the defaults after the super constructor has finished.
        super(context);
        initDefaults();
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * Set a animation listener
     *
     * @param animatorListener a new listener. Set null to delete listener
     */
    public void setAnimatorListener(EffectAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Sets the base text size of the effect.
     *
     * @param textBaseSize the text size for the effect
     * @see #getTextBaseSize()
     */
    public void setTextBaseSize(float textBaseSize) {
        // No range check here; any float is stored.
        this.textBaseSize = textBaseSize;
    }

    public float getTextBaseSize() {
        return textBaseSize;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getDuration(){
        return duration;
    }

    @Override
    public void setRepeatMode(boolean repeat) {
        this.repeatMode = repeat;
    }

    public void setForImage(boolean forImage){
        this.forImage = forImage;
    }

    public boolean isForImage(){
        return forImage;
    }
}
