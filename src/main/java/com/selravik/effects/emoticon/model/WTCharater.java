package com.selravik.effects.emoticon.model;

/**
 * One character of a text as the effect views lay it out: a plain char, or an emoji spanning skip
 * chars from index, with its drawable (icon; 1 when the app has no picture for it).
 */
public class WTCharater {
    private boolean isEmoji;
    private int index;
    private int skip;
    private char[] chars;
    private int icon;

    public boolean isEmoji() { return isEmoji; }
    public void setIsEmoji(boolean isEmoji) { this.isEmoji = isEmoji; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getSkip() { return skip; }
    public void setSkip(int skip) { this.skip = skip; }
    public int getIcon() { return icon; }
    public void setIcon(int icon) { this.icon = icon; }

    /**
     * Makes room for the skip chars of this character (at least one).
     */
    public void initChars() {
        chars = new char[Math.max(skip, 1)];
    }

    public void setChar(int i, char c) {
        chars[i] = c;
    }

    public char[] getChar() {
        return chars;
    }
}
