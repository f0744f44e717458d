package com.prirara.msg.utils.secret;

/**
 * Packet crypto policy from JniManager.initPolicy: algorithm, mode (0 sends the body in the
 * clear) and padding.
 */
public class PolicyEntity {
    final int alg;
    final int mode;
    final int pad;

    PolicyEntity(int alg, int mode, int pad) {
        this.alg = alg;
        this.mode = mode;
        this.pad = pad;
    }
}
