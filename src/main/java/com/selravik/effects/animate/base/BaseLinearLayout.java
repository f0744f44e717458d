package com.selravik.effects.animate.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.EffectAnimatorListener;
import unnamed.EffectView;

/**
 * Shared state for effects laid out in a LinearLayout. All fields are protected and start from the
 * defaults below. This base has setForImage but no isForImage.
 */
public abstract class BaseLinearLayout extends LinearLayout implements EffectView {
    protected int textColor;
    protected float textBaseSize;
    protected int duration;
    protected EffectAnimatorListener animatorListener;
    protected boolean repeatMode;
    protected String text;
    protected boolean forImage;

    /**
     * Private, so a subclass method with the same name does not override it; both run. Duration is
     * in milliseconds: 8 * 1000 is 8000.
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

    public BaseLinearLayout(Context context) {
        super(context);
        // Defaults are applied only after the super constructor, in every constructor.
        initDefaults();
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Taken as given; no range check in this class.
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
