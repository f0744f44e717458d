package com.selravik.wheetalk.app.emoticon.widget.model;

/**
 * A section header of the sticker store list: 1 hot groups, 2 latest groups.
 */
public class Section {
    private String name;
    private int type;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
