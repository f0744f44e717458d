package com.selravik.effects.emoticon.emoji.model;

/**
 * The delete key at the end of each emoji page (icon -1).
 */
public class EmojiconDel extends Emojicon {

    public EmojiconDel(int icon, char value, String emoji) {
        super(icon, value, emoji);
    }
}
