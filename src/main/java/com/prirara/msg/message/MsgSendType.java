/*
 * Enumerates how a send was started (first, automatic or user resend), each with a stable number;
 * valueOf maps a stored number back and falls back to FIRST_SEND for unknown values.
 */
package com.prirara.msg.message;

public enum MsgSendType {

    FIRST_SEND(0),
    AUTO_RESEND(1),
    USER_RESEND(2);

    int number;

    private MsgSendType(int number) {
        this.number = number;
    }

    public static MsgSendType valueOf(int number) {
        for (MsgSendType sendType : MsgSendType.values()) {
            if (sendType.number == number) {
                return sendType;
            }
        }
        return FIRST_SEND;
    }

    public int getNumber() {
        return number;
    }
}
