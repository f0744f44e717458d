package com.prirara;

import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.RecvPacket;
import com.prirara.msg.utils.secret.ShareKey;

/**
 * Turns raw packet bytes into a RecvPacket through the native parser, using the current share key
 * and policy.
 */
public class PacketParser implements Converter<byte[], RecvPacket> {

    private static final String TAG = PacketParser.class.getSimpleName();

    private ShareKey shareKey;
    private PolicyEntity policy;

    public PacketParser(final ShareKey shareKey, final PolicyEntity policy) {
        this.shareKey = shareKey;
        this.policy = policy;
    }

    /**
     * The key can be swapped after construction; later convert calls use the new key.
     */
    public void setShareKey(ShareKey shareKey) {
        this.shareKey = shareKey;
    }

    @Override
    public RecvPacket convert(byte[] packet) {
        if (shareKey == null || policy == null) {
            BootLog.w(TAG, "ShareKey = " + shareKey + ", PolicyEntity = " + policy);
        }

        // The whole array is parsed, and its length is passed as the packet size. Without a key an
        // encrypted body does not decrypt, and the packet comes back as type 4.
        return JniManager.parsePacket(packet, packet.length, shareKey == null ? null : shareKey.shareKey, policy);
    }
}
