package com.prirara.msg.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type of a message. The number is what the Message and GroupMessage tables store, what the
 * protobuf MsgData.msg_type carries and what the HTTP and push "msg_type" fields hold. Each type
 * has one body class; a stored or received body text is parsed into that class.
 */
public enum MsgType {
    UNKNOWN(0, TextMessageBody.class),
    TEXT(1, TextMessageBody.class),
    IMAGE(2, ImageMessageBody.class),
    AUDIO(3, AudioMessageBody.class),
    VIDEO(4, VideoMessageBody.class),
    CAPTURE(5, ImageMessageBody.class),
    SHAKE(6, TextMessageBody.class),
    NEW_FRIEND(7, SysNotificationBody.class),
    SYSNOTIFICATION(8, SysNotificationBody.class),
    NOTIFICATION_GROUP(9, GroupNotificationBody.class),
    ANONYINVITE(10, AnonymityBody.class),
    ANONYACCEPT(11, AnonymityBody.class),
    ANONYREJECT(12, AnonymityBody.class),
    ANONYCREATE(13, AnonymityBody.class),
    ANONYREMOVE(14, AnonymityBody.class),
    ANONYWARNING(15, AnonymityBody.class);

    private final int number;
    private final Class<? extends MessageBody> bodyClass;

    MsgType(int number, Class<? extends MessageBody> bodyClass) {
        this.number = number;
        this.bodyClass = bodyClass;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Unknown numbers give UNKNOWN.
     */
    public static MsgType valueOf(int number) {
        for (MsgType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public boolean isMessageBodyCompatible(MessageBody body) {
        return bodyClass.isInstance(body);
    }

    /**
     * Parses the {"body":{...},"ext":{...}} text into this type's body. Null or unparsable text
     * gives an empty body of the right class.
     */
    public MessageBody createMessageBody(String content) {
        JSONObject json = null;
        if (content != null) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (bodyClass == ImageMessageBody.class) {
            return new ImageMessageBody(json);
        } else if (bodyClass == AudioMessageBody.class) {
            return new AudioMessageBody(json);
        } else if (bodyClass == VideoMessageBody.class) {
            return new VideoMessageBody(json);
        } else if (bodyClass == GroupNotificationBody.class) {
            return new GroupNotificationBody(json);
        } else if (bodyClass == SysNotificationBody.class) {
            return new SysNotificationBody(json);
        } else if (bodyClass == AnonymityBody.class) {
            return new AnonymityBody(json);
        }
        return new TextMessageBody(json);
    }
}
