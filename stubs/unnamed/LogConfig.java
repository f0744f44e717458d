// Stand-in for the log-level setting of an unidentified bundled library (not available): the
// level is kept but nothing in the app reads it.
package unnamed;

public class LogConfig {
    public enum Level { ERROR }

    private static Level level;

    public static void setLevel(Level level) {
        LogConfig.level = level;
    }
}
