/*
 * Compares a channel string with fixed constants; null or any other value gives false.
 */
package unnamed;

public class ChannelChecker {
    public static boolean isGoogle(String channel) {
        return "google".equals(channel);
    }

    public static boolean isXiaomi(String channel) {
        return "xm".equals(channel);
    }
}
