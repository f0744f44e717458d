package com.selravik.effects.doodle.model;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One stroke of a doodle: its points, and for a magic-pen stroke its colour (hex and palette
 * index) or texture and the renderer's scale and translation when it was drawn.
 */
public class DoodleFragment {
    private List<PointF> points;
    private String colorId;
    private int colorTag;
    private int textureId;
    private float scale = 1f;
    private PointF translate = new PointF();

    public DoodleFragment() {
        this(new ArrayList<PointF>());
    }

    public DoodleFragment(List<PointF> points) {
        this.points = points;
    }

    public List<PointF> getPoints() { return points; }
    public void setPoints(List<PointF> points) { this.points = points; }
    public String getColorId() { return colorId; }
    public void setColorId(String colorId) { this.colorId = colorId; }
    public int getColorTag() { return colorTag; }
    public void setColorTag(int colorTag) { this.colorTag = colorTag; }
    public int getTextureId() { return textureId; }
    public void setTextureId(int textureId) { this.textureId = textureId; }
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public PointF getTranslate() { return translate; }
    public void setTranslate(PointF translate) { this.translate = translate; }
}
