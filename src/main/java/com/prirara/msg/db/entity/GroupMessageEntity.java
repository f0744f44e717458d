/*
 * Represents a group chat message and builds it in three ways: the buildForSend and
 * buildForReceive factories, a full-argument constructor, and a Builder. The group id is kept in
 * the inherited toId field, and buildSessionKey derives the session key from toId and the group
 * session type, so the group id must be set before the key is built. writeToParcel and the Parcel
 * constructor mirror each other field by field. The message type is written ahead of the body
 * because the body is rebuilt from its string form using that type.
 */
package com.prirara.msg.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirara.GroupMessageEntityCreator;
import com.prirara.IdGenerator;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.message.MessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;

/**
 * 群聊消息实体
 */
@SuppressWarnings("UnusedDeclaration")
public class GroupMessageEntity extends MessageEntity implements Parcelable, Cloneable {

    public static final Parcelable.Creator<GroupMessageEntity> CREATOR = new GroupMessageEntityCreator();

    // @列表
    private String atIdList;

    // 是否@全部
    private int atAll;

    // 用户群聊数据
    private GroupMessagePeerFrom peerFrom;

    /**
     * Creates an outgoing message. One id from IdGenerator becomes both msgId and localMsgId, and
     * created is the current wall-clock time in milliseconds. Status starts at 0, and serverTime
     * is one past the latest value DBInterface reports, so a reported 5000 gives 5001.
     */
    public static GroupMessageEntity buildForSend(long fromId, long groupId, MsgType msgType){
        long msgId = IdGenerator.getInstance().nextId();
        GroupMessageEntity messageEntity = new GroupMessageEntity(true);
        messageEntity.setFromId(fromId);
        messageEntity.setMsgId(msgId);
        // Must precede buildSessionKey, which reads toId; set afterwards, the key would be built
        // from whatever toId held before.
        messageEntity.setGroupId(groupId);
        messageEntity.setCreated(System.currentTimeMillis());
        messageEntity.setStatus(0);
        messageEntity.buildSessionKey(true); // 在发送数据的时候，消息组装时要指定sessionKey
        messageEntity.setMsgType(msgType);
        messageEntity.setLocalMsgId(msgId);
        messageEntity.setIsResend(MsgSendType.FIRST_SEND);
        messageEntity.setServerTime(DBInterface.instance().getLatestServerTime()+1);
        messageEntity.setIsCached(0);
        return messageEntity;
    }

    /**
     * Same steps as buildForSend except that status starts at 3 and false is passed to
     * buildSessionKey; this class's buildSessionKey ignores its argument, so both factories
     * produce the same key for the same group.
     */
    public static GroupMessageEntity buildForReceive(long fromId, long groupId, MsgType msgType){
        long msgId = IdGenerator.getInstance().nextId();
        GroupMessageEntity messageEntity = new GroupMessageEntity(true);
        messageEntity.setFromId(fromId);
        messageEntity.setMsgId(msgId);
        messageEntity.setGroupId(groupId);
        messageEntity.setCreated(System.currentTimeMillis());
        messageEntity.setStatus(3);
        messageEntity.buildSessionKey(false);
        messageEntity.setMsgType(msgType);
        messageEntity.setLocalMsgId(msgId);
        messageEntity.setIsResend(MsgSendType.FIRST_SEND);
        messageEntity.setServerTime(DBInterface.instance().getLatestServerTime()+1);
        messageEntity.setIsCached(0);
        return messageEntity;
    }

    public GroupMessageEntity() {
        super();
    }

    /**
     * isForSend is passed straight to the superclass constructor, where its effect is decided.
     */
    public GroupMessageEntity(boolean isForSend) {
        super(isForSend);
    }

    /**
     * Takes the message type as MsgType and the resend flag as an int, storing msgType.getNumber()
     * and MsgSendType.valueOf(isResend); displayContent ends up in textContent and groupId in
     * toId.
     */
    public GroupMessageEntity(Long id, long fromId, long groupId, long msgId, String sessionKey, MessageBody messageBody,
                              MsgType msgType, int status, long created, int isDisplayed, long serverTime,
                              String displayContent, String atIdList, int atAll, long localMsgId, long bulkId,
                              int isResend, GroupMessagePeerFrom peerFrom, int isCached){

        this.id = id;
        this.fromId = fromId;
        this.toId = groupId;
        this.msgId = msgId;
        this.sessionKey = sessionKey;
        this.messageBody = messageBody;
        this.msgType = msgType.getNumber();
        this.status = status;
        this.created = created;
        this.isDisplayed = isDisplayed;
        this.serverTime = serverTime;
        this.textContent = displayContent;
        this.atIdList = atIdList;
        this.atAll = atAll;
        this.localMsgId = localMsgId;
        this.bulkId = bulkId;
        this.isResend = MsgSendType.valueOf(isResend);
        this.peerFrom = peerFrom;
        this.isCached = isCached;
    }
    /**
     * Reads toId, so the group id and the superclass's recipient id are one value.
     */
    public long getGroupId() {
        return toId;
    }

    public void setGroupId(long groupId) {
        this.toId = groupId;
    }

    public String getAtIdList() {
        return atIdList;
    }

    public void setAtIdList(String atIdList) {
        this.atIdList = atIdList;
    }

    public int getAtAll() {
        return atAll;
    }

    public void setAtAll(int atAll) {
        this.atAll = atAll;
    }

    public GroupMessagePeerFrom getPeerFrom() {
        return peerFrom;
    }

    public void setPeerFrom(GroupMessagePeerFrom peerFrom) {
        this.peerFrom = peerFrom;
    }
    /**
     * Creates peerFrom on first use and otherwise updates the existing object in place, so
     * anything else holding the same GroupMessagePeerFrom reference sees the new values.
     */
    public void setPeerFrom(long userId, String userName, String userNickname, int luckyColor, String avatar){
        if (this.peerFrom == null) {
            this.peerFrom = new GroupMessagePeerFrom(userId, userName, userNickname, luckyColor, avatar);
        } else {
            this.peerFrom.setUserId(userId);
            this.peerFrom.setUserName(userName);
            this.peerFrom.setUserNickname(userNickname);
            this.peerFrom.setUserLuckyColor(luckyColor);
            this.peerFrom.setAvatarUrl(avatar);
        }
    }
    /**
     * Copies only what the Builder holds; peerFrom, bulkId and isResend are not set here and keep
     * their field defaults.
     */
    private GroupMessageEntity(Builder builder) {
        this.id = builder.id;
        this.fromId = builder.fromId;
        this.toId = builder.groupId;
        this.msgId = builder.msgId;
        this.sessionKey = builder.sessionKey;
        this.messageBody = builder.messageBody;
        this.msgType = builder.messageType;
        this.status = builder.messageStatus;
        this.created = builder.messageCreatedTime;
        this.isDisplayed = builder.isDisplayed;
        this.serverTime = builder.serverTime;
        this.textContent = builder.textContent;
        this.localMsgId = builder.localMessageId;
        this.atAll = builder.atAll;
        this.atIdList = builder.atIdList;
        this.isCached = builder.isCached;
    }

    @Override
    public String toString() {
        // Appends the superclass's string, so inherited fields follow the three group-specific
        // ones.
        return "GroupMessageEntity{" +
                "atIdList='" + atIdList + '\'' +
                ", atAll=" + atAll +
                ", peerFrom=" + peerFrom +
                "} " + super.toString();
    }

    @Override
    public int getSessionType() {
        // Called by buildSessionKey, so every key built by this class is a group-type key.
        return SessionType.SESSION_TYPE_GROUP.getSessionTypeCode();
    }

    @Override
    public String buildSessionKey(boolean isSend) {
        this.sessionKey = EntityChangeEngine.getSessionKey(this.toId, this.getSessionType());
        return this.sessionKey;
    }

    /**
     * 复制当前Entity实体
     * @return GroupMessageEntity
     */
    @Override
    public GroupMessageEntity clone(){
        // The cast holds only while the superclass clone returns an object of the runtime class.
        // atAll and atIdList are then assigned explicitly, and peerFrom is not touched here.
        GroupMessageEntity groupMessageEntity = (GroupMessageEntity) super.clone();

        groupMessageEntity.atAll = atAll;
        groupMessageEntity.atIdList = atIdList;
        return groupMessageEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes through writeValue so that a null id survives.
        dest.writeValue(this.id);
        dest.writeLong(this.fromId);
        dest.writeLong(this.toId);
        dest.writeLong(this.msgId);
        dest.writeString(this.sessionKey);
        // msgType is written before the body because the Parcel constructor needs the type to
        // parse the body's string form.
        dest.writeInt(this.msgType);
        // The body travels as its toString output and is re-created by createMessageBody on the
        // reading side.
        dest.writeString(this.messageBody.toString());
        dest.writeInt(this.status);
        dest.writeLong(this.created);
        dest.writeInt(this.isDisplayed);
        dest.writeLong(this.serverTime);
        dest.writeLong(this.localMsgId);
        dest.writeString(this.textContent);
        dest.writeLong(this.bulkId);
        // The resend flag is flattened to its number and restored with MsgSendType.valueOf.
        dest.writeInt(this.isResend.getNumber());
        dest.writeString(this.atIdList);
        dest.writeInt(this.atAll);
        // writeParcelable records a null peerFrom as well, and readParcelable restores either case
        // using GroupMessagePeerFrom's class loader.
        dest.writeParcelable(this.peerFrom, 0);
        dest.writeInt(this.isCached);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other at the same position.
     */
    public GroupMessageEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.fromId = in.readLong();
        this.toId = in.readLong();
        this.msgId = in.readLong();
        this.sessionKey = in.readString();
        this.msgType = in.readInt();
        // Relies on msgType having been read on the previous line, because getMsgType() selects
        // the body parser.
        this.messageBody = getMsgType().createMessageBody(in.readString());
        this.status = in.readInt();
        this.created = in.readLong();
        this.isDisplayed = in.readInt();
        this.serverTime = in.readLong();
        this.localMsgId = in.readLong();
        this.textContent = in.readString();
        this.bulkId = in.readLong();
        this.isResend = MsgSendType.valueOf(in.readInt());
        this.atIdList = in.readString();
        this.atAll = in.readInt();
        this.peerFrom = in.readParcelable(GroupMessagePeerFrom.class.getClassLoader());
        this.isCached = in.readInt();
    }

    /**
     * Collects values for the private constructor. fromId, groupId and msgId are required up
     * front, and the rest stay null, 0 or 0L until set. No session key is computed, so one must be
     * passed through sessionKey or built afterwards with buildSessionKey.
     */
    public static class Builder {
        private Long id;
        private long fromId;
        private long groupId;
        private long msgId; // 自定义ID，不与消息混淆；
        private String sessionKey;
        private MessageBody messageBody;
        private int messageType;
        private int messageStatus;
        private long messageCreatedTime; // 精确到毫秒
        private int isDisplayed;
        private long serverTime;
        private String textContent;
        private String atIdList;
        private int atAll;
        private long localMessageId;
        private int isCached;

        public Builder(long fromId, long groupId, long msgId) {
            this.fromId = fromId;
            this.groupId = groupId;
            this.msgId = msgId;
        }

        /**
         * Boxes the id; without this call the built entity's id stays null.
         */
        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder sessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder messageBody(MessageBody messageBody) {
            this.messageBody = messageBody;
            return this;
        }

        /**
         * Stores the numeric code, the same form the entity's msgType field uses.
         */
        public Builder messageType(MsgType messageType) {
            this.messageType = messageType.getNumber();
            return this;
        }

        public Builder messageStatus(int messageStatus) {
            this.messageStatus = messageStatus;
            return this;
        }

        public Builder messageCreatedTime(long messageCreatedTime) {
            this.messageCreatedTime = messageCreatedTime;
            return this;
        }

        public Builder isDisplayed(int isDisplayed) {
            this.isDisplayed = isDisplayed;
            return this;
        }

        public Builder serverTime(long serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        public Builder textContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public Builder atIdList(String atIdList) {
            this.atIdList = atIdList;
            return this;
        }

        public Builder atAll(int atAll) {
            this.atAll = atAll;
            return this;
        }

        public Builder localMessageId(long localMessageId) {
            this.localMessageId = localMessageId;
            return this;
        }

        public Builder isCached(int isCached) {
            this.isCached = isCached;
            return this;
        }

        /**
         * Each call makes a new entity from the Builder's current values, so one Builder can
         * produce several entities.
         */
        public GroupMessageEntity build() {
            return new GroupMessageEntity(this);
        }
    }
}
