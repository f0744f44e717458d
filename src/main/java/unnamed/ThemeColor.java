/*
 * Fixed palette of theme colors, each with a numeric id, an ARGB color stored as a signed int, and
 * drawable resources for chat items, profile and record items. The ids run from 0 to 12 in
 * declaration order, so an id equals the constant's ordinal and can serve as a list position, as
 * ColorPickerAdapter uses it. fromId falls back to RED for unknown ids, and getColorPool returns
 * the colors in the same order.
 */
package unnamed;

import com.selravik.wheetalk.R;

public enum ThemeColor {

    /**
     * Each color is negative because its alpha byte is 0xFF, which sets the sign bit of the int.
     */
    RED(0, -44409, R.drawable.chat_item_red_selector, R.drawable.profile_red, R.drawable.record_item_rose_selector),
    COFFEE(1, -1668509, R.drawable.chat_item_coffe_selector, R.drawable.profile_coffee, R.drawable.record_item_coffee),
    CYAN(2, -11347499, R.drawable.chat_item_nblue_selector, R.drawable.profile_cyan, R.drawable.record_item_cyan),
    DARK_PURPLE(3, -7183361, R.drawable.chat_item_dpurple_selector, R.drawable.profile_dark_purple, R.drawable.record_item_dpurple),
    LIGHT_PURPLE(4, -4616193, R.drawable.chat_item_lpurple_selector, R.drawable.profile_light_purple, R.drawable.record_item_lpurple),
    DARK_BLUE(5, -10185729, R.drawable.chat_item_dblue_selector, R.drawable.profile_dark_blue, R.drawable.record_item_dblue),
    LIGHT_BLUE(6, -10369537, R.drawable.chat_item_lblue_selector, R.drawable.profile_light_blue, R.drawable.record_item_lblue),
    GRAY(7, -5787970, R.drawable.chat_item_grey_selector, R.drawable.profile_gray, R.drawable.record_item_lgrey),
    GREEN(8, -10493784, R.drawable.chat_item_green_selector, R.drawable.profile_green, R.drawable.record_item_green),
    ORANGE(9, -26992, R.drawable.chat_item_orange_selector, R.drawable.profile_orange, R.drawable.record_item_orange),
    ORANGE_YELLOW(10, -19880, R.drawable.chat_item_orange_yellow_selector, R.drawable.profile_orange_yellow, R.drawable.record_item_orange_yellow),
    YOLK_YELLOW(11, -13262, R.drawable.chat_item_yolk_yellow_selector, R.drawable.profile_yolk_yellow, R.drawable.record_item_yolk_yellow),
    PINK(12, -33084, R.drawable.chat_item_pink_selector, R.drawable.profile_pink, R.drawable.chat_item_pink);

    /**
     * These fields are package-private, so code in this package can read them without the getters;
     * recordDrawable has no getter at all.
     */
    int id;

    int color;

    int itemDrawable;

    int profileDrawable;

    int recordDrawable;

    ThemeColor(int id, int color, int itemDrawable, int profileDrawable, int recordDrawable) {
        this.id = id;
        this.color = color;
        this.itemDrawable = itemDrawable;
        this.profileDrawable = profileDrawable;
        this.recordDrawable = recordDrawable;
    }

    public int getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public int getItemDrawable() {
        return itemDrawable;
    }

    public int getProfileDrawable() {
        return profileDrawable;
    }

    /**
     * Equals 13, the number of constants from RED to PINK.
     */
    public static int count() {
        return ThemeColor.values().length;
    }

    /**
     * The colors of all constants, in declaration order.
     */
    public static int[] getColorPool() {
        ThemeColor[] values = values();
        int[] colors = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            colors[i] = values[i].color;
        }
        return colors;
    }

    /**
     * Linear scan over all constants. For example, fromId(9) returns ORANGE, while fromId(-1) or
     * fromId(13) matches nothing and returns RED.
     */
    public static ThemeColor fromId(int id) {
        for (ThemeColor t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        return RED;
    }
}
