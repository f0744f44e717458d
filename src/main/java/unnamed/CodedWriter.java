/*
 * Abstract writer of typed values into a flushable sink; each subclass decides the byte layout of
 * each type.
 */
package unnamed;

import java.io.Flushable;
import java.io.IOException;

public abstract class CodedWriter implements Flushable {
    public abstract void writeNull() throws IOException;

    public abstract void writeDouble(double value) throws IOException;

    public abstract void writeInt32(int value) throws IOException;

    public abstract void writeInt64(long value) throws IOException;

    public abstract void writeEncodedString(EncodedString value) throws IOException;

    /**
     * A value already wrapped as EncodedString reuses its stored bytes; any other CharSequence is
     * turned into a String and goes through writeString.
     */
    public final void writeStringValue(CharSequence value) throws IOException {
        if (value instanceof EncodedString) {
            writeEncodedString((EncodedString) value);
        } else {
            writeString(value.toString());
        }
    }

    /**
     * The default path wraps the text in an EncodedString; subclasses may replace it, as
     * AbstractCodedWriter does.
     */
    public void writeString(String value) throws IOException {
        writeEncodedString(new EncodedString(value));
    }

    public abstract void writeRawBytes(final byte[] buf, final int offset, final int length) throws IOException;

    public abstract void writeEmpty() throws IOException;

    public abstract void writeSInt32(int value) throws IOException;

    public abstract void writeSInt64(long value) throws IOException;
}
