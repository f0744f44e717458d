/*
 * CharSequence that holds a string together with its encoded bytes, which a codec produces once at
 * construction. Byte-based callers use getBytes and getLength. The CharSequence methods work on
 * the string; if it is not held, it is decoded from the bytes and then cached.
 */
package unnamed;

import java.nio.charset.Charset;

public final class EncodedString implements CharSequence, Comparable {
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * The codec is chosen once, when the class loads: java.version values starting "1.6." get
     * LegacyStringCodec, and all others get ModernStringCodec.
     */
    private static final StringCodec codec = System.getProperty("java.version").startsWith("1.6.") ? new LegacyStringCodec() : new ModernStringCodec();
    private byte[] value;
    private int length;
    private String string;

    public EncodedString(String string) {
        this.value = EMPTY_BYTES;
        this.value = codec.encode(string);
        // length counts encoded bytes, while length() counts the chars of the string.
        this.length = this.value.length;
        this.string = string;
    }

    public final byte[] getBytes() {
        return value;
    }

    public final int getLength() {
        return length;
    }

    @Override
    public final char charAt(int index) {
        return toString().charAt(index);
    }

    @Override
    public final int compareTo(Object another) {
        return 0;
    }

    @Override
    public final int length() {
        return toString().length();
    }

    @Override
    public final CharSequence subSequence(final int start, final int end) {
        return toString().subSequence(start, end);
    }

    @Override
    public final String toString() {
        // Zero bytes short-circuit to an empty string without touching the codec.
        return length == 0 ? "" : this.string != null ? this.string : (this.string = codec.decode(this.value, this.length));
    }

    @Override
    public final boolean equals(final Object obj) {
        // Equality and hash use only the encoded bytes, so two instances match when their byte
        // sequences match.
        if (obj == this) {
            return true;
        }
        if (obj instanceof EncodedString) {
            final EncodedString b = (EncodedString) obj;

            if (length == b.length) {
                final byte[] byte0 = b.value;
                for (int i = 0; i < length; i++) {
                    if (value[i] != byte0[i]) {
                        return false;
                    }
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int hash = 0;

        for (int i = 0; i < length; i++) {
            hash = 31 * hash + value[i];
        }

        return hash;
    }
}
