package com.selravik.effects.animate.model;

/**
 * Body of an "effect" text message, sent as JSON: the effect id and the text it animates.
 */
public class EffectMessage {
    private int effectId;
    private String text;

    public EffectMessage(int effectId, String text) {
        this.effectId = effectId;
        this.text = text;
    }

    public int getEffectId() {
        return effectId;
    }

    public String getText() {
        return text;
    }
}
