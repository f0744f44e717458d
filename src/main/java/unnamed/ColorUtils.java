/*
 * Converts doodle colors between three forms: a fixed palette of six-digit hex strings, a packed
 * ARGB int built from float components, and four floats in [0..1] parsed from a hex string.
 * parseHexColor splits the string into three two-character pairs and has hexPairToInt turn each
 * pair into 0..255. It then sets alpha to 255 and divides all four values by 255.
 */
package unnamed;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Fifteen RRGGBB strings with no leading '#', all lowercase so that hexPairToInt can read
     * them. Callers pick an entry by its index.
     */
    public static final String[] HEX_COLORS = new String[] {
            "c4ff30", "00b200", "00f3d4", "00b2f5", "0034c4", "955aff",
            "ff9eff", "ff6c97", "e84057", "bb0000", "ff6e3f", "fdff2c",
            "deb894", "999999", "000000"
    };

    /**
     * Return a color-int from alpha, red, green, blue components. <br>
     * Each component is in [0..1] and is scaled to [0..255].
     *
     * @param alpha Alpha component [0..1] of the color
     * @param red   Red component [0..1] of the color
     * @param green Green component [0..1] of the color
     * @param blue  Blue component [0..1] of the color
     */
    public static int argb(float alpha, float red, float green, float blue) {
        // Each product is truncated, not rounded, so 0.5f gives 127.5 and then 127.
        return Color.argb((int) (alpha * 255), (int) (red * 255),
                (int) (green * 255), (int) (blue * 255));
    }

    /**
     * Precondition: hex has at least six characters, otherwise getChars throws, and only the first
     * six are read. rgba needs at least four slots. Example: "c4ff30" splits into c4, ff and 30,
     * which give 196, 255 and 48, so rgba becomes about 0.769, 1.0, 0.188 and 1.0.
     */
    public static void parseHexColor(final float[] rgba, String hex) {
        char[] hexArray = new char[6];
        hex.getChars(0, 6, hexArray, 0);

        String[] hexPair = new String[2];
        for (int i = 0; i < 2; i++)
            hexPair[i] = String.valueOf(hexArray[i]);
        rgba[0] = hexPairToInt(hexPair);
        for (int i = 2; i < 4; i++)
            hexPair[i - 2] = String.valueOf(hexArray[i]);
        rgba[1] = hexPairToInt(hexPair);
        for (int i = 4; i < 6; i++)
            hexPair[i - 4] = String.valueOf(hexArray[i]);
        rgba[2] = hexPairToInt(hexPair);
        // Alpha is set to opaque before the scaling loop, so it ends as 1.0.
        rgba[3] = 255;

        for (int i = 0; i < 4; i++) {
            rgba[i] = rgba[i] / 255f;
        }
    }

    /**
     * Only the characters 0-9 and lowercase a-f are matched. Any other character, uppercase
     * included, leaves value[i] at its starting 0.
     */
    public static int hexPairToInt(String[] hexPair) {
        int[] value = new int[2];

        for (int i = 0; i < 2; i++) {
            if (hexPair[i].equals("0"))
                value[i] = 0;
            else if (hexPair[i].equals("1"))
                value[i] = 1;
            else if (hexPair[i].equals("2"))
                value[i] = 2;
            else if (hexPair[i].equals("3"))
                value[i] = 3;
            else if (hexPair[i].equals("4"))
                value[i] = 4;
            else if (hexPair[i].equals("5"))
                value[i] = 5;
            else if (hexPair[i].equals("6"))
                value[i] = 6;
            else if (hexPair[i].equals("7"))
                value[i] = 7;
            else if (hexPair[i].equals("8"))
                value[i] = 8;
            else if (hexPair[i].equals("9"))
                value[i] = 9;
            else if (hexPair[i].equals("a"))
                value[i] = 10;
            else if (hexPair[i].equals("b"))
                value[i] = 11;
            else if (hexPair[i].equals("c"))
                value[i] = 12;
            else if (hexPair[i].equals("d"))
                value[i] = 13;
            else if (hexPair[i].equals("e"))
                value[i] = 14;
            else if (hexPair[i].equals("f"))
                value[i] = 15;

            // The first digit is weighted by 16 and the second by 1: for i=0 the expression is
            // 16*v and for i=1 it is v. Example: "c4" gives 12*16 + 4 = 196.
            value[i] = ((1 - i) * 16 * value[i]) + (i * value[i]);
        }

        return value[0] + value[1];
    }
}
