package com.prirara.msg.utils.secret;

/**
 * One received frame after JniManager.parsePacket: its packet type (0 data, 4 local decrypt
 * failure, 5 peer decrypt failure, 7 invalid certificate) and, for data, the plain header and
 * body.
 */
public class RecvPacket {
    public int packetType;
    public byte[] outData;

    public RecvPacket(int packetType, byte[] outData) {
        this.packetType = packetType;
        this.outData = outData;
    }

    @Override
    public String toString() {
        return "RecvPacket [packetType=" + packetType + ", length=" + (outData == null ? 0 : outData.length) + "]";
    }
}
