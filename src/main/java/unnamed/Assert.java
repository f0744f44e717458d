/*
 * Debug-only assertions: a failed check throws AssertionFailedError only when
 * AppContextHolder.isDebug() is true, and in other builds every call returns silently, so callers
 * must not rely on them to stop execution.
 */
package unnamed;

import com.selravik.wheetalk.app.common.assertion.AssertionFailedError;

public class Assert {

    public static void assertNotNull(Object object) {
        assertNotNull(null, object);
    }

    public static void assertNotNull(String message, Object object) {
        assertTrue(message, object != null);
    }

    public static void assertTrue(String message, boolean value) {
        if (AppContextHolder.isDebug()) {
            if (!value) {
                fail(message);
            }
        }
    }

    public static void fail(String message) {
        if (AppContextHolder.isDebug()) {
            throw new AssertionFailedError(message);
        }
    }
}
