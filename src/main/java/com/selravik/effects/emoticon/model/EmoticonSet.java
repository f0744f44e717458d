package com.selravik.effects.emoticon.model;

/**
 * An emoticon of a built-in emoticon set (the older sticker scheme), named by its id within the
 * set. The app loads no such sets: EmoticonManager hands on an empty list.
 */
public class EmoticonSet {
    private String id;

    public String getId() {
        return id;
    }
}
