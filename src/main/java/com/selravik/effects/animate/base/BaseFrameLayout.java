package com.selravik.effects.animate.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.EffectAnimatorListener;
import unnamed.EffectView;

/**
 * Shared state for effects hosted in a FrameLayout. Every constructor leaves the fields at the
 * defaults below, and subclasses read them directly. textBaseSize and text are public, so they can
 * also change outside the setters.
 */
public abstract class BaseFrameLayout extends FrameLayout implements EffectView {

    protected int textColor;
    public float textBaseSize;
    protected int duration;
    protected EffectAnimatorListener animatorListener;
    protected boolean repeatMode;
    public String text;
    protected boolean forImage;

    /**
     * Private, so a subclass method with the same name does not replace it and both run. Duration
     * is in milliseconds: 8 * 1000 gives 8000.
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

    public BaseFrameLayout(Context context) {
        super(context);
        // Runs after the super constructor returns, so all three constructors end with the same
        // defaults.
        initDefaults();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Stored as given, with no range check; subclasses may override this to filter values.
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
