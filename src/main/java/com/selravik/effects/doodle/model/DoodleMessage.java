package com.selravik.effects.doodle.model;

import java.util.ArrayList;

/**
 * A doodle: its strokes (points normalized by the board's width) drawn in one palette colour
 * (colorID, hex RRGGBB) or, when colorID is null, in one texture (textureID). Sent as the
 * "doodles" message body through DoodleMessageUtils.toJson.
 */
public class DoodleMessage {
    private ArrayList<DoodleFragment> doodles = new ArrayList<DoodleFragment>();
    private String colorID;
    private int textureID;

    public ArrayList<DoodleFragment> getDoodles() {
        return doodles;
    }

    public void setDoodles(ArrayList<DoodleFragment> doodles) {
        this.doodles = doodles;
    }

    public void add(DoodleFragment fragment) {
        doodles.add(fragment);
    }

    public void clear() {
        doodles.clear();
    }

    public String getColorID() {
        return colorID;
    }

    public void setColorID(String colorID) {
        this.colorID = colorID;
    }

    public int getTextureID() {
        return textureID;
    }

    public void setTextureID(int textureID) {
        this.textureID = textureID;
    }
}
