package com.selravik.effects.animate.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import unnamed.EffectAnimatorListener;
import unnamed.EffectView;

/**
 * Shared state for effects drawn directly on a View. text is public; the rest are reachable only
 * through subclasses and the setters.
 */
public abstract class BaseView extends View implements EffectView {

    protected int textColor;
    protected float textBaseSize;
    protected int duration;
    protected EffectAnimatorListener animatorListener;
    protected boolean repeatMode;
    public String text;
    protected boolean forImage;

    /**
     * Private, so a subclass method of the same name cannot override it and both run. The default
     * duration is 8000 ms.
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

    public BaseView(Context context) {
        // Defaults are set after the super constructor in all three constructors.
        super(context);
        initDefaults();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Stored without checking the range.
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
}
