package unnamed;

/**
 * Shows the consecutive integers from minValue to maxValue inclusive, optionally through
 * String.format.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    /**
     * The default max value
     */
    private static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;

    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        // An index outside 0 to count - 1 returns null rather than throwing.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: 1 to 31 gives 31 items. A max below min gives a count of zero or less.
        return maxValue - minValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Widest value in characters, plus one for a minus sign when negatives occur: -5 to 12
        // gives 3.
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int maxLen = Integer.toString(max).length();
        return minValue < 0 ? maxLen + 1 : maxLen;
    }
}
