package com.prirara;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志消息格式化
 */
public final class MessageFormatter {

    /**
     * <p/>
     * Each placeholder '{}' in the pattern is replaced by the next argument.
     * <p/>
     * Placeholders can be escaped using a backslash (here '\') character.
     * There are three cases:
     * <p/>
     * <p/>
     * <ul>
     * <li>an escape character precedes a placeholder: '\{}'. In this case,
     * the placeholder will be taken literally and won't consume an argument.</li>
     * <li>two escape characters precede a placeholder: '\\{}'. In this case,
     * one escape character is kept literally and the placeholder will have
     * its normal function.</li>
     * <li>escape character appears anywhere else: '\w' or '\\w'. In this case,
     * both characters will be output as is.</li>
     * </ul>
     * <p/>
     * <p/>
     * @param messagePattern The message pattern containing placeholders.
     * @param arguments      The arguments to be used to replace placeholders.
     * @return The formatted message.
     */
    public final static LogMessage format(String messagePattern, Object[] arguments) {
        // Taken before any early return, so a trailing Throwable is still passed on when the
        // pattern is null or has no placeholders.
        final Throwable throwableCandidate = getThrowableCandidate(arguments);
        if (messagePattern == null) {
            return new LogMessage(null, arguments, throwableCandidate);
        }
        if (arguments == null) {
            return new LogMessage(messagePattern);
        }
        // The extra 50 characters of capacity leave room for substituted arguments before the
        // buffer has to grow.
        final StringBuilder buffer = new StringBuilder(messagePattern.length() + 50);
        int j;
        int i = 0;
        // i marks the first pattern character not yet copied. Each pass consumes one argument
        // unless the placeholder was escaped.
        for (j = 0; j < arguments.length; j++) {
            int indexOfBrace = messagePattern.indexOf("{}", i);
            if (indexOfBrace == -1) {
                // i == 0 means no '{}' was found at all, so the pattern is returned as is, without
                // copying.
                if (i == 0) {
                    return new LogMessage(messagePattern, arguments, throwableCandidate);
                } else {
                    // Placeholders ran out before arguments. The leftover arguments stay
                    // unformatted, and the last one can still be the throwable.
                    buffer.append(messagePattern.substring(i, messagePattern.length()));
                    return new LogMessage(buffer.toString(), arguments, throwableCandidate);
                }
            } else {
                // "a\{}" yields "a{}" and keeps the argument for the next placeholder. "a\\{}"
                // yields "a\" followed by the argument.
                if (isEscaped(messagePattern, indexOfBrace)) {
                    if (isDoubleEscaped(messagePattern, indexOfBrace)) {
                        // Copies up to but not including the second backslash, so exactly one
                        // backslash survives.
                        buffer.append(messagePattern.substring(i, indexOfBrace - 1));
                        appendObject(buffer, arguments[j], new HashMap());
                        i = indexOfBrace + 2;
                    } else {
                        j--; // '{}' is taken literally and consumes no argument
                        buffer.append(messagePattern.substring(i, indexOfBrace - 1));
                        buffer.append('{');
                        // Resumes at the '}' so it is copied as plain text with the rest of the
                        // pattern.
                        i = indexOfBrace + 1;
                    }
                } else {
                    buffer.append(messagePattern.substring(i, indexOfBrace));
                    appendObject(buffer, arguments[j], new HashMap());
                    i = indexOfBrace + 2;
                }
            }
        }
        // Arguments ran out, so any remaining '{}' are copied literally.
        buffer.append(messagePattern.substring(i, messagePattern.length()));
        // After the loop j always equals arguments.length, so this path never attaches the
        // throwable. A trailing Throwable that filled a placeholder is shown only as text.
        if (j < arguments.length - 1) {
            return new LogMessage(buffer.toString(), arguments, throwableCandidate);
        } else {
            return new LogMessage(buffer.toString(), arguments, null);
        }
    }

    /**
     * A brace at index 0 has nothing before it that could escape it.
     */
    final static boolean isEscaped(String messagePattern, int indexOfBrace) {
        if(indexOfBrace == 0)
            return false;
        return (messagePattern.charAt(indexOfBrace - 1) == '\\');
    }

    /**
     * Only consulted after isEscaped returned true, so together the two mean two backslashes
     * directly before the brace.
     */
    final static boolean isDoubleEscaped(String messagePattern, int indexOfBrace) {
        return (indexOfBrace >= 2 && messagePattern.charAt(indexOfBrace - 2) == '\\');
    }

    /**
     * @param seenMap used to prevent infinite recursion when dealing with self-referential arrays
     */
    private static void appendObject(StringBuilder buffer, Object obj, Map seenMap) {
        // Arrays print element by element. Nested Object arrays recurse with seenMap holding the
        // arrays on the current path. Each top-level argument gets a fresh map.
        if (obj == null) {
            // handle the null case first
            buffer.append("null");
        } else if (!obj.getClass().isArray()) {
            safeAppend(buffer, obj);
        } else { // check for primitive array types because they
            // unfortunately cannot be cast to Object[]
            if (obj instanceof boolean[]) {
                appendArray(buffer, (boolean[]) obj);

            } else if (obj instanceof byte[]) {
                appendArray(buffer, (byte[]) obj);

            } else if (obj instanceof char[]) {
                appendArray(buffer, (char[]) obj);

            } else if (obj instanceof short[]) {
                appendArray(buffer, (short[]) obj);

            } else if (obj instanceof int[]) {
                appendArray(buffer, (int[]) obj);

            } else if (obj instanceof long[]) {
                appendArray(buffer, (long[]) obj);

            } else if (obj instanceof float[]) {
                appendArray(buffer, (float[]) obj);

            } else if (obj instanceof double[]) {
                appendArray(buffer, (double[]) obj);

            } else {
                appendArray(buffer, (Object[]) obj, seenMap);
            }
        }
    }

    static private void safeAppend(StringBuilder buffer, Object obj) {
        try {
            // A toString that throws is reported to stderr and replaced by a marker, so one bad
            // argument never aborts the whole message.
            String oAsString = obj.toString();
            buffer.append(oAsString);
        } catch (Throwable t) {
            System.err.println("SLF4J: Failed toString() invocation on an object of type [" + obj.getClass().getName()
                               + "]");
            t.printStackTrace();
            buffer.append("[FAILED toString()]");
        }

    }

    /**
     * Arrays keep identity equals and hashCode, so the map matches the same instance, not equal
     * contents. A self-containing a = {1, a} prints "[1, [...]]".
     */
    private static void appendArray(StringBuilder buffer, Object[] objArray, Map seenMap) {
        buffer.append('[');
        if (!seenMap.containsKey(objArray)) {
            seenMap.put(objArray, null);
            final int len = objArray.length;
            for (int i = 0; i < len; i++) {
                appendObject(buffer, objArray[i], seenMap);
                if (i != len - 1) {
                    buffer.append(", ");
                }
            }
            // allow repeats in siblings
            seenMap.remove(objArray);
        } else {
            buffer.append("...");
        }
        buffer.append(']');
    }

    /**
     * Primitive arrays cannot contain references, so they need no cycle check.
     */
    private static void appendArray(StringBuilder buffer, boolean[] a) {
        buffer.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buffer.append(a[i]);
            if (i != len - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
    }

    private static void appendArray(StringBuilder buffer, byte[] a) {
        buffer.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buffer.append(a[i]);
            if (i != len - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
    }

    private static void appendArray(StringBuilder buffer, char[] a) {
        buffer.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buffer.append(a[i]);
            if (i != len - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
    }

    private static void appendArray(StringBuilder buffer, short[] a) {
        buffer.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buffer.append(a[i]);
            if (i != len - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
    }

    private static void appendArray(StringBuilder buffer, int[] a) {
        buffer.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buffer.append(a[i]);
            if (i != len - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
    }

    private static void appendArray(StringBuilder buffer, long[] a) {
        buffer.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buffer.append(a[i]);
            if (i != len - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
    }

    private static void appendArray(StringBuilder buffer, float[] a) {
        buffer.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buffer.append(a[i]);
            if (i != len - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
    }

    private static void appendArray(StringBuilder buffer, double[] a) {
        buffer.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++) {
            buffer.append(a[i]);
            if (i != len - 1) {
                buffer.append(", ");
            }
        }
        buffer.append(']');
    }

    /**
     * Returns the last element of the argument array if it is a throwable.
     *
     * @param argArray the argument array, may be null.
     * @return the last item of the argArray if it is a throwable, otherwise null.
     */
    static final Throwable getThrowableCandidate(Object[] argArray) {
        // Only the last element is considered. A Throwable anywhere else is formatted like any
        // other argument.
        if ((argArray == null) || (argArray.length == 0)) {
            return null;
        }

        final Object lastEntry = argArray[argArray.length - 1];
        if ((lastEntry instanceof Throwable)) {
            return (Throwable) lastEntry;
        }
        return null;
    }
}
