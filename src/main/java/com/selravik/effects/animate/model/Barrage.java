package com.selravik.effects.animate.model;

/**
 * One line of the barrage effect: its colours, speed, size, weight, start offset and delay (px).
 */
public class Barrage {
    private int color;
    private int strokeColor;
    private int speed;
    private int textSize;
    private boolean isBold;
    private int translateX;
    private int delay;

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public boolean isBold() { return isBold; }
    public void setIsBold(boolean isBold) { this.isBold = isBold; }
    public int getTranslateX() { return translateX; }
    public void setTranslateX(int translateX) { this.translateX = translateX; }
    public int getDelay() { return delay; }
    public void setDelay(int delay) { this.delay = delay; }
}
