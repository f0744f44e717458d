package com.selravik.effects.emoticon.emoji.model;

import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;

/**
 * An emoji key of the sticker panel: the emoji text and its code point. Its type is "emoji"; an
 * icon of -1 marks the delete key (EmojiconDel).
 */
public class Emojicon extends EmotionItem {
    private int icon;
    private int code;
    private String emoji;

    protected Emojicon(int icon, int code, String emoji) {
        this.icon = icon;
        this.code = code;
        this.emoji = emoji;
        setType("emoji");
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(0, codePoint, new String(Character.toChars(codePoint)));
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(0, ch, Character.toString(ch));
    }

    public int getIcon() {
        return icon;
    }

    public int getCode() {
        return code;
    }

    public String getEmoji() {
        return emoji;
    }
}
