/*
 * Hands out one shared SdkLogger per shortened name from a concurrent cache. Names are first cut
 * to at most 23 characters by abbreviateName, with trimToSuffix as its fallback. The shortened
 * form is the cache key, so two long names that shorten alike share one logger.
 */
package com.prirara;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 专门Logger注册中心
 */
public class LoggerRegistry {

    static private final ConcurrentMap<String, SdkLogger> loggers = new ConcurrentHashMap<String, SdkLogger>();

    public static SdkLogger getLogger(Class c) {
        // Simple names contain no '.', so a class name over 23 characters goes straight to
        // trimToSuffix and is cut to '*' plus its last 22 characters.
        return getLogger(c.getSimpleName());
    }

    public static SdkLogger getLogger(String name) {
        name = abbreviateName(name);
        SdkLogger sdkLogger = loggers.get(name);
        if (sdkLogger == null) {
            sdkLogger = new SdkLogger(name);
            // putIfAbsent settles a race between threads creating the same name: the loser drops
            // its new SdkLogger and returns the one already stored, so each name maps to exactly
            // one instance.
            SdkLogger temp = loggers.putIfAbsent(name, sdkLogger);
            if (temp != null) {
                sdkLogger = temp;
            }
        }

        return sdkLogger;
    }

    /**
     * 对名字进行缩短裁剪
     */
    private static String abbreviateName(String name) {
        // The result is at most 23 characters, and null becomes "null". Package segments shrink to
        // their first letter plus '*' (single-letter segments stay bare). For example,
        // "com.prirara.LoggerRegistry" (24 characters) becomes "c*.m*.LoggerRegistry". If the result
        // is still too long, only the last segment is kept.
        if (name == null) {
            name = "null";
        } else {
            final int length = name.length();
            if (length > 23) {
                final StringBuilder buf = new StringBuilder(26);
                int indexOf;
                int lastIndexOf = 0, outLength = 0;
                do {
                    if ((indexOf = name.indexOf('.', lastIndexOf)) == -1) {
                        // outLength is 0 only when the name has no dot at all, and that case is
                        // left to trimToSuffix.
                        if ((outLength != 0) && (outLength + (length - lastIndexOf) <= 23)) {
                            return buf.append(name, lastIndexOf, length).toString();
                        } else {
                            return trimToSuffix(name);
                        }
                    } else {
                        buf.append(name.charAt(lastIndexOf));
                        if (indexOf - lastIndexOf > 1) {
                            buf.append('*');
                        }
                        buf.append('.');
                        lastIndexOf = indexOf + 1;
                        outLength = buf.length();
                    }
                } while (outLength <= 23);
                name = trimToSuffix(name);
            }
        }

        return name;
    }

    private static String trimToSuffix(String name) {
        int idx = name.lastIndexOf('.');
        int tempLength = name.length();
        if (idx != -1 && ((tempLength - (idx + 1)) <= 23)) {
            name = name.substring(idx + 1);
        } else {
            // This branch covers a name with no dot, or a last segment over 23 characters: keeping
            // the final 22 characters plus '*' gives exactly 23.
            int i = tempLength - 23;
            /**
             * 去除，并替换为不标准的类名 '*'
             */
            name = '*' + name.substring(i + 1);
        }
        return name;
    }

}
