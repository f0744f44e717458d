package com.selravik.wheetalk.app.emoticon.widget.model;

/**
 * A sticker's display size in pixels.
 */
public class EmotionPoint {
    private int width;
    private int height;

    public EmotionPoint(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
