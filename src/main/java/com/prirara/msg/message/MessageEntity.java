/*
 * Holds one chat message record (ids, sender and receiver, session key, typed body, delivery flags
 * and timestamps) and passes it between Android components as a Parcelable. buildForSend and
 * buildForReceive create local entities with fresh ids from IdGenerator. A body attached later
 * through setMessageBody is checked against msgType, so the type must be set first. Extra
 * attributes are stored as JSON: a local entity writes them to its own ext object, which is handed
 * to the body, while a non-local entity writes straight into the body's ext, and every getter
 * reads the body's ext. Session type and key come from EntityChangeEngine, and direction from the
 * logged-in id in IMLoginManager.
 */
package com.prirara.msg.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.prirara.IdGenerator;
import com.prirara.MessageEntityCreator;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.MessageEntityAbs;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEntity extends MessageEntityAbs implements
        Parcelable, Cloneable, Comparable<MessageEntity> {

    /**
     * Values for isCached; both factories start a message at 0, the same number as
     * MESSAGE_NOT_CACHED.
     */
    public static final int MESSAGE_NOT_CACHED = 0;
    public static final int MESSAGE_IS_CACHED = 1;

    /**
     * Result of getDirect: SEND when the logged-in user is the sender, RECEIVE otherwise.
     */
    public enum Direct {SEND, RECEIVE}

    public enum SendStatus {
        SENDING(1),
        SUCCESS(2),
        FAILURE(3);

        int number;

        private SendStatus(int number) {
            this.number = number;
        }

        /**
         * Looks up a constant by its number; an unknown value such as 0 or 7 falls back to SENDING
         * rather than failing. This overload takes an int, unlike the enum's generated
         * valueOf(String).
         */
        public static SendStatus valueOf(int number) {
            for (SendStatus status : SendStatus.values()) {
                if (status.number == number) {
                    return status;
                }
            }
            return SENDING;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * Boxed and null after the no-argument or local constructors; writeToParcel and equals unbox
     * or dereference it, so it must be set before either runs.
     */
    public Long id;


    public long msgId;

    public long fromId;

    public long toId;

    public String sessionKey;

    public MessageBody messageBody;

    /**
     * Number of a MsgType kept as an Integer; getMsgType, setMessageBody and hashCode unbox it, so
     * setMsgType must run before any of them.
     */
    public Integer msgType;

    public int status;

    public long created;

    private int isDelivered;

    private int isAcked;

    public int isDisplayed;

    private String participant;

    private int isListened;

    private String groupName;

    public long bulkId;

    /**
     * Attribute JSON of a local entity, and null for entities built by the other constructors;
     * while still empty it may be replaced by the body's ext in setMessageBody.
     */
    public JSONObject ext;

    public long localMsgId;

    /**
     * Rebuilt from its stored number in the full constructor, where an unknown number becomes
     * FIRST_SEND.
     */
    public MsgSendType isResend;

    /**
     * For entities from the factories, one more than the latest server time DBInterface reports.
     */
    public long serverTime;

    public String textContent;

    public int isCached;

    // when set, attributes are written to ext instead of the message body's ext
    public boolean local;

    public MessageEntity() {
    }

    /**
     * For a local entity, attribute setters write to ext, while every attribute getter reads the
     * body's ext. The empty ext is handed to a placeholder text body here; setMessageBody hands it
     * on, or, while it is still empty, takes the new body's ext in its place.
     */
    public MessageEntity(boolean isLocal) {
        local = isLocal;
        if (local) {
            ext = new JSONObject();
            messageBody = new TextMessageBody();
            messageBody.setExt(ext);
        }
    }

    /**
     * Sets only id; local stays false and ext null, so attribute setters write into the body's
     * ext, which needs a body first.
     */
    public MessageEntity(Long id) {
        this.id = id;
    }

    /**
     * Rebuilds a full record from stored values: fromId and toId widen from int to long, and
     * isResend is mapped from its number. The entity is non-local and has no ext.
     */
    public MessageEntity(Long id, long msgId, int fromId, int toId,
                         String sessionKey, MessageBody messageBody, Integer msgType,
                         int status, long created, int isDelivered, int isAcked,
                         String participant, int isListened, String groupName, int isDisplayed,
                         long bulkId, long localMsgId, long serverTime, String textContent,
                         int isResend, int isCached) {
        this.id = id;
        this.msgId = msgId;
        this.fromId = fromId;
        this.toId = toId;
        this.sessionKey = sessionKey;
        this.messageBody = messageBody;
        this.msgType = msgType;
        this.status = status;
        this.created = created;
        this.isDelivered = isDelivered;
        this.isAcked = isAcked;
        this.isDisplayed = isDisplayed;
        this.participant = participant;
        this.isListened = isListened;
        this.groupName = groupName;
        this.bulkId = bulkId;
        this.localMsgId = localMsgId;
        this.serverTime = serverTime;
        this.textContent = textContent;
        this.isResend = MsgSendType.valueOf(isResend);
        this.isCached = isCached;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public MessageBody getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(MessageBody messageBody) {
        // Unboxing throws NullPointerException if msgType is still null, and
        // IllegalArgumentException follows if MsgType rejects this body class, so the type must be
        // set before the body.
        MsgType type = MsgType.valueOf(msgType.intValue());
        if (!type.isMessageBodyCompatible(messageBody)) {
            throw new IllegalArgumentException(messageBody.getClass() + " is incompatible with type " + type);
        }

        // A non-local entity keeps its attributes in the body's ext, so swapping bodies moves the
        // old body's ext onto the new one; nothing is carried over when there is no previous body.
        if (!local && this.messageBody != null) {
            messageBody.setExt(this.messageBody.getExt());
        }

        this.messageBody = messageBody;

        // Runs after the carry-over above, so a non-empty ext replaces whatever ext the body held.
        // A local entity with no attributes yet takes the body's ext as its own, so its setters
        // write where the getters read.
        if (local && ext != null && ext.length() == 0 && this.messageBody.getExt() != null) {
            ext = this.messageBody.getExt();
        } else if (ext != null && (local || ext.length() > 0)) {
            this.messageBody.setExt(ext);
        }
    }

    /**
     * Converts the stored number back through MsgType.valueOf, so msgType must not be null.
     */
    public MsgType getMsgType() {
        return MsgType.valueOf(msgType.intValue());
    }

    public void setMsgType(MsgType type) {
        msgType = type.getNumber();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getIsDelivered() {
        return isDelivered;
    }

    public void setIsDelivered(int isDelivered) {
        this.isDelivered = isDelivered;
    }

    public int getIsAcked() {
        return isAcked;
    }

    public void setIsAcked(int isAcked) {
        this.isAcked = isAcked;
    }

    public int getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(int isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public int getIsListened() {
        return isListened;
    }

    public void setIsListened(int isListened) {
        this.isListened = isListened;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getIsCached() {
        return isCached;
    }

    public void setIsCached(int isCached) {
        this.isCached = isCached;
    }

    @Override
    public int getSessionType() {
        // A null or empty sessionKey counts as a single chat; otherwise EntityChangeEngine parses
        // the type out of the key.
        if (!TextUtils.isEmpty(sessionKey)) {
            return EntityChangeEngine.getSessionType(sessionKey);
        } else {
            return SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode();
        }
    }

    @Override
    public String buildSessionKey(boolean isSend) {
        // getSessionType is read before sessionKey is overwritten, so the old key picks the type.
        // On a new entity the key is null, the type is single and, for isSend true, the peer is
        // toId. The new key is stored and returned.
        sessionKey = EntityChangeEngine.getSessionKey(getPeerId(isSend), getSessionType());
        return sessionKey;
    }

    public int getSessionSubType() {
        // Returns the sub-type only for a session that IMSessionManager knows and that is
        // anonymous; -1 when the session is not found or has another type.
        SessionEntity sessionEntity = IMSessionManager.instance().findSession(sessionKey);
        if (sessionEntity != null && sessionEntity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
            return sessionEntity.getSubType();
        }
        return -1;
    }

    public long getPeerId(boolean isSend) {
        // Example: for a message from 5 to 8 the peer is 8 when sending and 5 when receiving.
        return isSend ? toId : fromId;
    }

    public boolean isSend(long myUserId) {
        return myUserId == fromId;
    }

    public Direct getDirect() {
        // Same test as isSend, using the current login id.
        return IMLoginManager.instance().getLoginId() == fromId ? Direct.SEND : Direct.RECEIVE;
    }

    public static MessageEntity buildForSend(long from, long to, MsgType type) {
        // Starts a local entity, so attributes set before the body arrives go to ext. msgId
        // doubles as localMsgId. The session key is built before setMsgType, which works because
        // buildSessionKey ignores msgType. serverTime is one past the latest in DBInterface, e.g.
        // 1000 becomes 1001.
        long msgId = IdGenerator.getInstance().nextId();

        MessageEntity entity = new MessageEntity(true);
        entity.setFromId(from);
        entity.setMsgId(msgId);
        entity.setToId(to);
        entity.setCreated(System.currentTimeMillis());
        entity.setStatus(0);
        entity.buildSessionKey(true);
        entity.setMsgType(type);
        entity.setIsDelivered(0);
        entity.setIsAcked(0);
        entity.setParticipant("");
        entity.setIsListened(0);
        entity.setGroupName("");
        entity.setLocalMsgId(msgId);
        entity.setIsResend(MsgSendType.FIRST_SEND);
        entity.setServerTime(DBInterface.instance().getLatestServerTime() + 1L);
        entity.setIsCached(0);
        return entity;
    }

    public static MessageEntity buildForReceive(long from, long to, MsgType type) {
        // Same steps as buildForSend except that buildSessionKey(false) takes fromId as the peer,
        // so the key is built from the sender.
        long msgId = IdGenerator.getInstance().nextId();

        MessageEntity entity = new MessageEntity(true);
        entity.setFromId(from);
        entity.setMsgId(msgId);
        entity.setToId(to);
        entity.setCreated(System.currentTimeMillis());
        entity.setStatus(0);
        entity.buildSessionKey(false);
        entity.setMsgType(type);
        entity.setIsDelivered(0);
        entity.setIsAcked(0);
        entity.setParticipant("");
        entity.setIsListened(0);
        entity.setGroupName("");
        entity.setLocalMsgId(msgId);
        entity.setIsResend(MsgSendType.FIRST_SEND);
        entity.setServerTime(DBInterface.instance().getLatestServerTime() + 1L);
        entity.setIsCached(0);
        return entity;
    }

    public void setLongAttribute(String name, long val) {
        // A local entity writes to its own ext, any other to the body's ext, which must exist. A
        // JSONException is printed and the value is dropped; the same holds for every setter
        // below.
        try {
            if (local) {
                ext.put(name, val);
            } else {
                messageBody.getExt().put(name, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setBooleanAttribute(String name, boolean val) {
        try {
            if (local) {
                ext.put(name, val);
            } else {
                messageBody.getExt().put(name, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setStringAttribute(String name, String val) {
        try {
            if (local) {
                ext.put(name, val);
            } else {
                messageBody.getExt().put(name, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setJsonAttribute(String name, JSONObject val) {
        try {
            if (local) {
                ext.put(name, val);
            } else {
                messageBody.getExt().put(name, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDoubleAttribute(String name, double val) {
        // org.json rejects NaN and infinite doubles with a JSONException, so such values are
        // printed and not stored.
        try {
            if (local) {
                ext.put(name, val);
            } else {
                messageBody.getExt().put(name, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setIntAttribute(String name, int val) {
        try {
            if (local) {
                ext.put(name, val);
            } else {
                messageBody.getExt().put(name, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getLongAttribute(String name) throws JSONException {
        // Every getter reads the body's ext, even for a local entity, whose ext reaches the body
        // through the constructor or setMessageBody. Variants without a fallback throw
        // JSONException when the key is missing or cannot be coerced.
        return messageBody.getExt().getLong(name);
    }

    public long getLongAttribute(String name, int val) {
        // The int fallback is widened to long and returned when the key is absent or not numeric;
        // the other fallback variants act the same way for their types.
        return messageBody.getExt().optLong(name, val);
    }

    public boolean getBooleanAttribute(String name) throws JSONException {
        return messageBody.getExt().getBoolean(name);
    }

    public boolean getBooleanAttribute(String name, boolean val) {
        return messageBody.getExt().optBoolean(name, val);
    }

    public String getStringAttribute(String name) throws JSONException {
        return messageBody.getExt().getString(name);
    }

    public String getStringAttribute(String name, String val) {
        return messageBody.getExt().optString(name, val);
    }

    public double getDoubleAttribute(String name) throws JSONException {
        return messageBody.getExt().getDouble(name);
    }

    public double getDoubleAttribute(String name, double val) {
        return messageBody.getExt().optDouble(name, val);
    }

    public int getIntAttribute(String name) throws JSONException {
        return messageBody.getExt().getInt(name);
    }

    public int getIntAttribute(String name, int val) {
        return messageBody.getExt().optInt(name, val);
    }

    public JSONObject getJsonAttribute(String name) throws JSONException {
        return messageBody.getExt().getJSONObject(name);
    }

    public long getBulkId() {
        return bulkId;
    }

    public void setBulkId(long bulkId) {
        this.bulkId = bulkId;
    }

    public long getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(long localMsgId) {
        this.localMsgId = localMsgId;
    }

    public MsgSendType getIsResend() {
        return isResend;
    }

    public void setIsResend(MsgSendType isResend) {
        this.isResend = isResend;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public int compareTo(MessageEntity another) {
        // A null argument returns -1, ranking this entity before the null.
        if (another == null) {
            return -1;
        }
        // Orders by msgId through the sign of the difference, e.g. 5 against 9 gives -4 and so -1.
        return (int) Math.signum(msgId - another.msgId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, so this order is the format the CREATOR reads.
        // The body travels as its toString() text, and ext and local are not written. id, msgType,
        // messageBody and isResend must be non-null, since they are unboxed or dereferenced here.
        dest.writeLong(this.id);
        dest.writeLong(this.msgId);
        dest.writeLong(this.fromId);
        dest.writeLong(this.toId);
        dest.writeString(this.sessionKey);
        dest.writeInt(this.status);
        dest.writeInt(this.msgType);
        dest.writeLong(this.created);
        dest.writeString(this.messageBody.toString());
        dest.writeInt(this.isDelivered);
        dest.writeInt(this.isAcked);
        dest.writeInt(this.isDisplayed);
        dest.writeString(this.participant);
        dest.writeInt(this.isListened);
        dest.writeString(this.groupName);
        dest.writeLong(this.bulkId);
        dest.writeLong(this.localMsgId);
        dest.writeInt(this.isResend.getNumber());
        dest.writeLong(this.serverTime);
        dest.writeString(this.textContent);
        dest.writeInt(this.isCached);
    }

    public static final Parcelable.Creator<MessageEntity> CREATOR =
            new MessageEntityCreator();


    @Override
    public String toString() {
        // Leaves out ext and local.
        final StringBuilder sb = new StringBuilder("MessageEntity{");
        sb.append("id=").append(id);
        sb.append(", msgId=").append(msgId);
        sb.append(", fromId=").append(fromId);
        sb.append(", toId=").append(toId);
        sb.append(", sessionKey=").append(sessionKey);
        sb.append(", status=").append(status);
        sb.append(", msgType=").append(msgType);
        sb.append(", created=").append(created);
        sb.append(", messageBody=").append(messageBody);
        sb.append(", isDelivered=").append(isDelivered);
        sb.append(", isAcked=").append(isAcked);
        sb.append(", isDisplayed=").append(isDisplayed);
        sb.append(", participant=").append(participant);
        sb.append(", isListened=").append(isListened);
        sb.append(", groupName=").append(groupName);
        sb.append(", bulkId=").append(bulkId);
        sb.append(", localMsgId=").append(localMsgId);
        sb.append(", isResend=").append(isResend);
        sb.append(", serverTime=").append(serverTime);
        sb.append(", textContent=").append(textContent);
        sb.append(", isCached=").append(isCached);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Compares fields one after another and stops at the first difference. id, sessionKey,
        // messageBody, groupName, participant and textContent are dereferenced on this side, so
        // they must be non-null. isCached, ext and local take no part.
        if (this == o) return true;
        if (!(o instanceof MessageEntity)) return false;

        MessageEntity that = (MessageEntity) o;

        if (created != that.created) {
            return false;
        } else if (fromId != that.fromId) {
            return false;
        } else if (msgId != that.msgId) {
            return false;
        } else if (msgType == null ? that.msgType != null : !msgType.equals(that.msgType)) {
            return false;
        } else if (status != that.status) {
            return false;
        } else if (isDelivered != that.isDelivered) {
            return false;
        } else if (isAcked != that.isAcked) {
            return false;
        } else if (isListened != that.isListened) {
            return false;
        } else if (toId != that.toId) {
            return false;
        } else if (!id.equals(that.id)) {
            return false;
        } else if (!sessionKey.equals(that.sessionKey)) {
            return false;
        } else if (!messageBody.equals(that.messageBody)) {
            return false;
        } else if (!groupName.equals(that.groupName)) {
            return false;
        } else if (!participant.equals(that.participant)) {
            return false;
        } else if (isDisplayed != that.isDisplayed) {
        	return false;
        } else if (bulkId != that.bulkId) {
            return false;
        } else if (localMsgId != that.localMsgId) {
            return false;
        } else if (isResend != that.isResend) {
            return false;
        } else if (serverTime != that.serverTime) {
            return false;
        } else if (!textContent.equals(that.textContent)) {
            return false;
        }
        
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal entities always get equal
        // hashes; msgType must be non-null.
        int result = 31 + (messageBody == null ? 0 : messageBody.hashCode());
        result = 31 * result + (int) (created ^ (created >>> 32));
        result = 31 * result + (int) (fromId ^ (fromId >>> 32));
        result = 31 * result + (id == null ? 0 : id.hashCode());
        result = 31 * result + (int) (msgId ^ (msgId >>> 32));
        result = 31 * result + msgType.intValue();
        result = 31 * result + (sessionKey != null ? sessionKey.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (int) (toId ^ (toId >>> 32));
        result = 31 * result + (int) (bulkId ^ (bulkId >>> 32));
        result = 31 * result + (int) (localMsgId ^ (localMsgId >>> 32));
        return result;
    }

    @Override
    public MessageEntity clone() {
        MessageEntity msg = null;
        try {
            // super.clone copies fields shallowly, so the copy shares the ext object; the body is
            // cloned so the copy gets its own body object. If cloning is refused, the trace is
            // printed and null is returned.
            msg = (MessageEntity) super.clone();
            msg.messageBody = this.messageBody.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return msg;
    }
}
