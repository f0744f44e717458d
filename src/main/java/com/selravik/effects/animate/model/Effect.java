package com.selravik.effects.animate.model;

/**
 * A text effect of an "effect" chat message: its id (1000 to 1011, 0 for random) and its name.
 */
public class Effect {
    private int id;
    private String name;

    public Effect(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
