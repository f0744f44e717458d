package com.prirara.particle.kernel;

/**
 * A point of a doodle stroke in view coordinates; isFirst marks the first point of a stroke.
 */
public class Vector2 {
    public float x;
    public float y;
    public boolean isFirst;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
