package com.selravik.effects.animate.model;

/**
 * A text effect of an "effect" chat message: its id (1000 to 1011, 0 for random) and its name,
 * with the colour and height the effect view is drawn at (0 means the view's own).
 */
public class Effect {
    private int id;
    private String description;
    private int color;
    private int viewHeight;

    public Effect(int id, String description) {
        this.id = id;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }
}
