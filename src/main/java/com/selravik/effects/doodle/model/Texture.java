package com.selravik.effects.doodle.model;

/**
 * A doodle texture: its number and its asset path.
 */
public class Texture {
    private int id;
    private String path;

    public Texture(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() { return id; }
    public String getPath() { return path; }
}
