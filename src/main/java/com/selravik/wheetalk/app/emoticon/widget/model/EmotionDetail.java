package com.selravik.wheetalk.app.emoticon.widget.model;

import java.util.ArrayList;

/**
 * A sticker group with its stickers.
 */
public class EmotionDetail {
    private Emotion emotion;
    private ArrayList<EmotionItem> emoticons;

    public Emotion getEmotion() { return emotion; }
    public void setEmotion(Emotion emotion) { this.emotion = emotion; }
    public ArrayList<EmotionItem> getEmoticons() { return emoticons; }
    public void setEmoticons(ArrayList<EmotionItem> emoticons) { this.emoticons = emoticons; }
}
