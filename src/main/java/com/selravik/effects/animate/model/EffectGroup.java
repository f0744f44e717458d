package com.selravik.effects.animate.model;

import java.util.List;

/**
 * A page of text effects in the effect picker.
 */
public class EffectGroup {
    private int id;
    private String description;
    private List<Effect> effectList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Effect> getEffectList() {
        return effectList;
    }

    public void setEffectList(List<Effect> effectList) {
        this.effectList = effectList;
    }
}
