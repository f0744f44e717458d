package unnamed;

/**
 * Character checks for text with emoji.
 */
public class EmojiCharUtils {

    /** Whether index holds the first half of a surrogate pair (an emoji cut after it). */
    public static boolean isSurrogateAt(String text, int index) {
        return index >= 0 && index < text.length() && Character.isHighSurrogate(text.charAt(index));
    }
}
