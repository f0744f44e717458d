/*
 * Message entity for anonymous sessions. It adds the free-form strings userInfo and peerInfo to
 * the MessageEntity fields and always reports the anonymous session type. buildForSend and
 * buildForReceive fill identical defaults; they differ only in which id is the sender and in the
 * flag given to buildSessionKey. writeToParcel and the Parcel constructor must handle the same 18
 * fields in the same order.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.AnonymityMessageEntityCreator;
import com.prirara.IdGenerator;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;

import org.json.JSONObject;

public class AnonymityMessageEntity extends MessageEntity implements Parcelable, Cloneable {

    public static final Creator<AnonymityMessageEntity> CREATOR = new AnonymityMessageEntityCreator();

    private String userInfo;
    private String peerInfo;

    public AnonymityMessageEntity() {
    }

    public AnonymityMessageEntity(boolean local) {
        this.local = local;
        // Only local instances get a fresh ext object, attached to a new TextMessageBody. The body
        // stays a TextMessageBody whatever msgType the factories set afterwards.
        if (local) {
            this.ext = new JSONObject();
            messageBody = new TextMessageBody();
            messageBody.setExt(ext);
        }
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(String peerInfo) {
        this.peerInfo = peerInfo;
    }

    @Override
    public int getSessionType() {
        return SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode();
    }

    /**
     * Builds an outgoing message from selfId to toId. One generated id serves as both msgId and
     * localMsgId, every flag starts at 0 and the resend state starts at FIRST_SEND.
     */
    public static AnonymityMessageEntity buildForSend(long selfId, long toId, MsgType msgType) {
        long msgId = IdGenerator.getInstance().nextId();
        AnonymityMessageEntity entity = new AnonymityMessageEntity(true);
        entity.setFromId(selfId);
        entity.setMsgId(msgId);
        entity.setToId(toId);
        entity.setCreated(System.currentTimeMillis());
        entity.setStatus(0);
        // Called only after fromId and toId are set; it gets true here and false in
        // buildForReceive.
        entity.buildSessionKey(true);
        entity.setMsgType(msgType);
        entity.setIsDelivered(0);
        entity.setIsAcked(0);
        entity.setParticipant("");
        entity.setIsListened(0);//默认置为0
        entity.setGroupName("");
        entity.setLocalMsgId(msgId);

        entity.setIsResend(MsgSendType.FIRST_SEND);
        // One past the latest server time the database reports, e.g. 5000 becomes 5001, so the new
        // message is strictly later than that value.
        entity.setServerTime(DBInterface.instance().getLatestServerTime() + 1);
        entity.setIsCached(0);

        return entity;
    }

    /**
     * Incoming counterpart of buildForSend: the peer is fromId, selfId is toId and buildSessionKey
     * gets false. The msgId is still generated locally rather than taken from the peer.
     */
    public static AnonymityMessageEntity buildForReceive(long fromId, long selfId, MsgType msgType) {
        long msgId = IdGenerator.getInstance().nextId();
        AnonymityMessageEntity entity = new AnonymityMessageEntity(true);
        entity.setFromId(fromId);
        entity.setMsgId(msgId);
        entity.setToId(selfId);
        entity.setCreated(System.currentTimeMillis());
        entity.setStatus(0);
        entity.buildSessionKey(false);
        entity.setMsgType(msgType);
        entity.setIsDelivered(0);
        entity.setIsAcked(0);
        entity.setParticipant("");
        entity.setIsListened(0);//默认置为0
        entity.setGroupName("");
        entity.setLocalMsgId(msgId);

        entity.setIsResend(MsgSendType.FIRST_SEND);
        entity.setServerTime(DBInterface.instance().getLatestServerTime() + 1);
        entity.setIsCached(0);
        return entity;
    }

    /**
     * Reads in exactly writeToParcel's order. A field added on one side must go at the same
     * position on the other, or every later read is misaligned. id uses readValue so that a null
     * survives.
     */
    public AnonymityMessageEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        msgId = in.readLong();
        toId = in.readLong();
        fromId = in.readLong();
        sessionKey = in.readString();
        msgType = in.readInt();
        // getMsgType() relies on the msgType read on the previous line, so these two reads cannot
        // swap. The string parsed is what writeToParcel wrote through messageBody.toString().
        messageBody = getMsgType().createMessageBody(in.readString());
        status = in.readInt();
        created = in.readLong();
        isDisplayed = in.readInt();
        serverTime = in.readLong();
        localMsgId = in.readLong();
        textContent = in.readString();
        bulkId = in.readLong();
        isResend = MsgSendType.valueOf(in.readInt());
        isCached = in.readInt();
        userInfo = in.readString();
        peerInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeLong(msgId);
        dest.writeLong(toId);
        dest.writeLong(fromId);
        dest.writeString(sessionKey);
        dest.writeInt(msgType);
        dest.writeString(this.messageBody.toString());
        dest.writeInt(status);
        dest.writeLong(created);
        dest.writeInt(this.isDisplayed);
        dest.writeLong(serverTime);
        dest.writeLong(localMsgId);
        dest.writeString(textContent);
        dest.writeLong(bulkId);
        dest.writeInt(isResend.getNumber());
        dest.writeInt(isCached);
        dest.writeString(userInfo);
        dest.writeString(peerInfo);
    }
}
