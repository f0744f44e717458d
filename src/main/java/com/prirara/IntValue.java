package com.prirara;

/**
 * Mutable int holder; the field is public, so callers can bypass setValue.
 */
public class IntValue {

    public int value;

    private IntValue(){}

    public static IntValue of(int value) {
        IntValue v = new IntValue();
        v.setValue(value);

        return v;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
