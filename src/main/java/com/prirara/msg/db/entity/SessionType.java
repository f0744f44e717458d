package com.prirara.msg.db.entity;

/**
 * Kind of a session. The codes are stored in Session.SESSION_TYPE, are the first part of a session
 * key ("1_42") and equal the protobuf Message.SessionType numbers (SINGLE 1, GROUP 2, ANONYMOUS 3).
 */
public enum SessionType {
    SESSION_TYPE_UNKNOWN(0),
    SESSION_TYPE_SINGLE(1),
    SESSION_TYPE_GROUP(2),
    SESSION_TYPE_ANONYMOUS(3),
    SESSION_TYPE_FUNCTION(4);

    private final int code;

    SessionType(int code) {
        this.code = code;
    }

    public int getSessionTypeCode() {
        return code;
    }

    /**
     * Unknown codes give SESSION_TYPE_UNKNOWN.
     */
    public static SessionType valueOf(int code) {
        for (SessionType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return SESSION_TYPE_UNKNOWN;
    }
}
