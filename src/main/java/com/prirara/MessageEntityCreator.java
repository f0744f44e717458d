/*
 * Rebuilds a MessageEntity from a Parcel for Parcelable.Creator by reading its fields one after
 * another in a fixed sequence. Parcel values carry no names, so that sequence must match the one
 * used when the entity was written, or every later field is read from the wrong position.
 */
package com.prirara;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;

public final class MessageEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readEntity(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newEntityArray(size);
    }

    public MessageEntity readEntity(Parcel in) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setId(in.readLong());
        messageEntity.setMsgId(in.readLong());
        messageEntity.setFromId(in.readLong());
        messageEntity.setToId(in.readLong());

        messageEntity.setSessionKey(in.readString());
        messageEntity.setStatus(in.readInt());

        // MsgType 类型
        messageEntity.setMsgType(MsgType.valueOf(in.readInt()));
        messageEntity.setCreated(in.readLong());

        String content = in.readString();
        MsgType msgType = messageEntity.getMsgType();
        // The body is built from the raw content string by the MsgType read above, which is why
        // the type must be read before the content.
        messageEntity.setMessageBody(msgType.createMessageBody(content));

        messageEntity.setIsDelivered(in.readInt());
        messageEntity.setIsAcked(in.readInt());

        messageEntity.setIsDisplayed(in.readInt());
        messageEntity.setParticipant(in.readString());
        messageEntity.setIsListened(in.readInt());

        messageEntity.setGroupName(in.readString());
        messageEntity.setBulkId(in.readLong());
        messageEntity.setLocalMsgId(in.readLong());
        messageEntity.setIsResend(MsgSendType.valueOf(in.readInt()));

        messageEntity.setServerTime(in.readLong());
        messageEntity.setTextContent(in.readString());
        messageEntity.setIsCached(in.readInt());
        return messageEntity;
    }

    public MessageEntity[] newEntityArray(int size) {
        // Only allocates the array; its slots stay null for the caller to fill.
        return new MessageEntity[size];
    }

}
