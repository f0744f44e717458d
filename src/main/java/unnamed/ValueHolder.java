package unnamed;

/**
 * Mutable int box. The value is 0 until set.
 */
public class ValueHolder {
    private int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
