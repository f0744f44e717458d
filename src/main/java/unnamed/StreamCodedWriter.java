/*
 * Writes values straight to an OutputStream: doubles as 8 little-endian bytes, integers as zigzag
 * varints, and raw bytes as given. Zigzag folds the sign into the low bit so that small negatives
 * stay short. Each varint byte carries 7 bits, low bits first, with the top bit set on every byte
 * except the last. The longer paths share one 12-byte scratch buffer, so one instance must not be
 * written from two threads at once. flush passes through to the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class StreamCodedWriter extends AbstractCodedWriter {
    /**
     * Large enough for the longest varint, which is 10 bytes for a 64-bit value.
     */
    private final byte[] buffer = new byte[12];
    private OutputStream output;

    StreamCodedWriter(final OutputStream outputStream) {
        if (outputStream == null) {
            throw new NullPointerException("OutputStream cannot be null!");
        }
        output = outputStream;
    }

    @Override
    public final void writeDouble(double value) throws IOException {
        final byte[] bytes = new byte[8];
        // Raw bits keep NaN payloads as they are. For example, 1.0 is 0x3FF0000000000000 and is
        // written 00 00 00 00 00 00 F0 3F.
        final long valueInBytes = Double.doubleToRawLongBits(value);
        final int v1 = (int) valueInBytes;
        final int v2 = (int) (valueInBytes >>> 32);

        bytes[0] = (byte) v1;
        bytes[1] = (byte) (v1 >>> 8);
        bytes[2] = (byte) (v1 >>> 16);
        bytes[3] = (byte) (v1 >>> 24);

        bytes[4] = (byte) v2;
        bytes[5] = (byte) (v2 >>> 8);
        bytes[6] = (byte) (v2 >>> 16);
        bytes[7] = (byte) (v2 >>> 24);

        output.write(bytes, 0, 8);
    }

    @Override
    public final void writeRawBytes(final byte[] buf, final int offset, final int length) throws IOException {
        output.write(buf, offset, length);
    }

    @Override
    public final void writeSInt32(final int value) throws IOException {
        // Zigzag maps 0 to 0, -1 to 1, 1 to 2 and -2 to 3.
        int v = (value << 1) ^ (value >> 31);
        // One byte when the zigzag value fits in 7 bits.
        if ((v & ~0x7F) == 0) {
            output.write(v);
        } else if ((v & ~0x3FFF) == 0) {
            output.write((v & 0x7f) | 0x80);
            output.write(v >>> 7);
        } else {
            // Three to five bytes. Each nested test emits one continuation byte while more than 7
            // bits remain, and pos records how many were emitted. For example, 8192 zigzags to
            // 0x4000 and is written 0x80 0x80 0x01.
            v = value << 1 ^ value >> 31;
            final byte[] buf = buffer;
            int pos = 0;
            if ((v & ~0x7F) != 0) {
                buf[0] = (byte) ((v & 127) | 128);
                // The unsigned shift makes even a zigzag that reads as negative, such as
                // 0xFFFFFFFF from Integer.MIN_VALUE, shrink toward zero.
                v >>>= 7;
                if (v > 127) {
                    buf[1] = (byte) ((v & 127) | 128);
                    v >>>= 7;
                    if (v > 127) {
                        buf[2] = (byte) ((v & 127) | 128);
                        v >>>= 7;
                        if (v > 127) {
                            buf[3] = (byte) ((v & 127) | 128);
                            pos = 4;
                            v >>>= 7;
                        } else {
                            pos = 3;
                        }
                    } else {
                        pos = 2;
                    }
                } else {
                    pos = 1;
                }
            }
            // The final byte holds the remaining high bits with the top bit clear.
            buf[pos++] = (byte) v;
            output.write(buffer, 0, pos);
        }
    }

    @Override
    public final void writeSInt64(final long value) throws IOException {
        long v = (value << 1) ^ (value >> 63);
        // Fast path when the zigzag value fits in 31 bits: the loop emits 7 bits per byte using
        // int arithmetic.
        if ((v & 0xFFFFFFFF80000000L) == 0) {
            int v1 = (int) v;
            while ((v1 & 0xFFFFFF80) != 0) {
                output.write((byte) ((v1 & 0x7F) | 0x80));
                v1 >>>= 7;
            }
            output.write((byte) v1);
        } else {
            final byte[] buf = buffer;
            int pos = 0;
            // Wider values take up to 10 bytes through the nested tests; after nine continuation
            // bytes (63 bits) at most one bit is left for the final byte.
            v = value << 1 ^ value >> 63;
            // -128 is the long mask ~0x7F, so this tests for any bit above the low seven.
            if ((v & -128) != 0) {
                buf[0] = (byte) ((v & 127) | 128);
                pos = 1;
                v >>>= 7;
                if (v > 127) {
                    buf[1] = (byte) ((v & 127) | 128);
                    pos = 2;
                    v >>>= 7;
                    if (v > 127) {
                        buf[2] = (byte) ((v & 127) | 128);
                        pos = 3;
                        v >>>= 7;
                        if (v > 127) {
                            buf[3] = (byte) ((v & 127) | 128);
                            pos = 4;
                            v >>>= 7;
                            if (v > 127) {
                                buf[4] = (byte) ((v & 127) | 128);
                                pos = 5;
                                v >>>= 7;
                                if (v > 127) {
                                    buf[5] = (byte) ((v & 127) | 128);
                                    pos = 6;
                                    v >>>= 7;
                                    if (v > 127) {
                                        buf[6] = (byte) ((v & 127) | 128);
                                        pos = 7;
                                        v >>>= 7;
                                        if (v > 127) {
                                            buf[7] = (byte) ((v & 127) | 128);
                                            pos = 8;
                                            v >>>= 7;
                                            if (v > 127) {
                                                buf[8] = (byte) ((v & 127) | 128);
                                                pos = 9;
                                                v >>>= 7;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            buf[pos++] = (byte) v;
            output.write(buffer, 0, pos);
        }
    }

    @Override
    protected final void writeZeroByte() throws IOException {
        output.write(0);
    }

    @Override
    public void flush() throws IOException {
        output.flush();
    }
}
