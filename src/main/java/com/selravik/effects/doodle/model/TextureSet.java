package com.selravik.effects.doodle.model;

import java.util.ArrayList;

/**
 * A page of doodle textures.
 */
public class TextureSet {
    private ArrayList<Texture> textures;

    public ArrayList<Texture> getTextures() { return textures; }
    public void setTextures(ArrayList<Texture> textures) { this.textures = textures; }
}
