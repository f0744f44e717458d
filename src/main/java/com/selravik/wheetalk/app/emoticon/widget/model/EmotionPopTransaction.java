package com.selravik.wheetalk.app.emoticon.widget.model;

/**
 * The state of a sticker preview popup that waits for its image: -1 when cancelled, and the URL
 * it waits for.
 */
public class EmotionPopTransaction {
    private int state;
    private String url;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
