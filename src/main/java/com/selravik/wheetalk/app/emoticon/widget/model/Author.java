package com.selravik.wheetalk.app.emoticon.widget.model;

/**
 * The user who shared a sticker group, as the group JSON carries it.
 */
public class Author {
    private long id;
    private String avatar;
    private String nickname;

    public long getId() { return id; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
}
