package com.prirara.msg.utils.secret;

public class JniManager {
    static {
        System.loadLibrary("mproto");
    }

    public static native PolicyEntity initPolicy(int alg, int mode, int encDataPad);

    public static native void setExtHeaderSize(int size);

    public static native byte[] BuildPacket(byte[] data, int encDataSize, PolicyEntity pli, byte[] shareKey, int packetSeq);

    public static native RecvPacket parsePacket(byte[] netData, int encDataSize, byte[] shareKey, PolicyEntity pli);

    public static native ShareKey generatorShareKey(String PKey, PolicyEntity pli);

    public static native byte[] aesEncrypt(byte[] data, byte[] key);

    public static native byte[] aesDecrypt(byte[] extData, byte[] key);

    public static native String buildErrInfoPacket(int errCode, PolicyEntity pli);
}
