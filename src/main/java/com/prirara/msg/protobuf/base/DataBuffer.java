package com.prirara.msg.protobuf.base;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * Big-endian byte buffer for packet headers and bodies, over a growing Netty heap buffer.
 */
public class DataBuffer {

    private final ChannelBuffer buffer;

    public DataBuffer() {
        buffer = ChannelBuffers.dynamicBuffer();
    }

    /**
     * Starts with room for length bytes, so array() of a buffer filled to length holds exactly
     * those bytes.
     */
    public DataBuffer(int length) {
        buffer = ChannelBuffers.dynamicBuffer(length);
    }

    public void writeShort(short value) {
        buffer.writeShort(value);
    }

    public short readShort() {
        return buffer.readShort();
    }

    public void writeLong(long value) {
        buffer.writeLong(value);
    }

    public long readLong() {
        return buffer.readLong();
    }

    public void writeBytes(byte[] bytes) {
        buffer.writeBytes(bytes);
    }

    /**
     * Appends the readable bytes of another buffer.
     */
    public void writeDataBuffer(DataBuffer other) {
        buffer.writeBytes(other.buffer, other.buffer.readerIndex(), other.buffer.readableBytes());
    }

    public byte[] array() {
        return buffer.array();
    }

    public ChannelBuffer getOrignalBuffer() {
        return buffer;
    }
}
