/*
 * Fixes how nulls, integers and strings are encoded, on top of the zigzag and raw-byte writers a
 * subclass supplies. Nulls, empty values and empty strings all become one zero byte; any other
 * string becomes a zigzag length prefix followed by its bytes.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractCodedWriter extends CodedWriter {
    @Override
    public final void writeNull() throws IOException {
        writeZeroByte();
    }

    @Override
    public final void writeInt32(final int value) throws IOException {
        writeSInt32(value);
    }

    @Override
    public final void writeInt64(final long value) throws IOException {
        writeSInt64(value);
    }

    @Override
    public final void writeEncodedString(final EncodedString value) throws IOException {
        final byte[] bytes = value.getBytes();
        final int length = value.getLength();
        if (length == 0) {
            writeZeroByte();
        } else {
            writeSInt32(length);
            writeRawBytes(bytes, 0, length);
        }
    }

    @Override
    public final void writeString(final String value) throws IOException {
        // Emptiness is tested on chars, but the prefix counts UTF-8 bytes: "é" writes prefix 2
        // (zigzag byte 4), then its two bytes.
        if (value.length() == 0) {
            writeZeroByte();
        } else {
            final byte[] bytes = value.getBytes("UTF-8");
            writeSInt32(bytes.length);
            writeRawBytes(bytes, 0, bytes.length);
        }
    }

    @Override
    public final void writeEmpty() throws IOException {
        writeZeroByte();
    }

    protected abstract void writeZeroByte() throws IOException;
}
