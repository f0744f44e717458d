package unnamed;

/**
 * Debug log lines built with String.format.
 */
public class FormatLogger {

    public static void log(String tag, String format, Object... args) {
        AppLogger.debug(tag, String.format(format, args));
    }
}
