package com.prirara.msg.db.entity;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.dao.DaoSession;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import java.util.List;

/**
 * One conversation: a row of the Session table (columns in SessionDao's order) plus what the list
 * shows with it: the peer, the latest message and the unread messages fetched from the server.
 * Columns with a table default start at that default, because SessionDao binds every column.
 */
public class SessionEntity {

    /** FLAG bits of an anonymous session. */
    private static final short FLAG_RECV_ANONYMITY_INVITE = 1;
    private static final short FLAG_RECV_ANONYMITY_REMOVE = 2;
    private static final short FLAG_IN_ANONYMITY_BLACKLIST = 4;

    private Long id;
    private String sessionKey;
    private long talkId;
    private Long created;
    private Long updated;
    private Integer color = 0;
    private Long lastViewedMsgId;
    private Long latestMsgId;
    private Long lastUpdateMsgId;
    private Long peerId;
    private Integer unreadServerCount = 0;
    private Integer unreadLocalCount = 0;
    private SessionType sessionType;
    private String draft;
    private Integer subType = 1;
    private Long timerStart = -1L;
    private Integer isShown = 1;
    private String peerInfo;
    private String userInfo;
    private Integer needDelete = 0;
    private Short flag = 0;

    private transient DaoSession daoSession;
    private transient PeerEntity peer;
    private transient MessageEntity latestMessage;
    private transient List<MessageEntity> unreadMessageEntities;
    private transient boolean moreMessage;
    private transient boolean anonymityNotifyRemoveFlag;

    public SessionEntity() {
    }

    public SessionEntity(Long id) {
        this.id = id;
    }

    public SessionEntity(Long id, String sessionKey, long talkId, Long created, Long updated, Integer color,
                         Long lastViewedMsgId, Long latestMsgId, Long lastUpdateMsgId, Long peerId,
                         Integer unreadServerCount, Integer unreadLocalCount, SessionType sessionType, String draft,
                         Integer subType, Long timerStart, Integer isShown, String peerInfo, String userInfo,
                         Integer needDelete, Short flag) {
        this.id = id;
        this.sessionKey = sessionKey;
        this.talkId = talkId;
        this.created = created;
        this.updated = updated;
        this.color = color;
        this.lastViewedMsgId = lastViewedMsgId;
        this.latestMsgId = latestMsgId;
        this.lastUpdateMsgId = lastUpdateMsgId;
        this.peerId = peerId;
        this.unreadServerCount = unreadServerCount;
        this.unreadLocalCount = unreadLocalCount;
        this.sessionType = sessionType;
        this.draft = draft;
        this.subType = subType;
        this.timerStart = timerStart;
        this.isShown = isShown;
        this.peerInfo = peerInfo;
        this.userInfo = userInfo;
        this.needDelete = needDelete;
        this.flag = flag;
    }

    /** Called by SessionDao when the entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Builds the key from the peer id and the session type ("1_42"), as messages and peers do.
     */
    public String buildSessionKey() {
        sessionKey = EntityChangeEngine.getSessionKey(peerId, sessionType.getSessionTypeCode());
        return sessionKey;
    }

    public long getTalkId() {
        return talkId;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Long getLastViewedMsgId() {
        return lastViewedMsgId;
    }

    public void setLastViewedMsgId(Long lastViewedMsgId) {
        this.lastViewedMsgId = lastViewedMsgId;
    }

    public Long getLatestMsgId() {
        return latestMsgId;
    }

    public void setLastMsgId(Long latestMsgId) {
        this.latestMsgId = latestMsgId;
    }

    public Long getLastUpdateMsgId() {
        return lastUpdateMsgId;
    }

    public void setLastUpdateMsgId(Long lastUpdateMsgId) {
        this.lastUpdateMsgId = lastUpdateMsgId;
    }

    public Long getPeerId() {
        return peerId;
    }

    public void setPeerId(Long peerId) {
        this.peerId = peerId;
    }

    public Integer getUnreadServerCount() {
        return unreadServerCount;
    }

    public void setUnreadServerCount(Integer unreadServerCount) {
        this.unreadServerCount = unreadServerCount;
    }

    public Integer getUnreadLocalCount() {
        return unreadLocalCount;
    }

    public void setUnreadLocalCount(Integer unreadLocalCount) {
        this.unreadLocalCount = unreadLocalCount;
    }

    /** Unread messages counted here plus those the server reported. */
    public int getUnreadAllCount() {
        return unreadLocalCount + unreadServerCount;
    }

    /**
     * Counts the messages of this session sent to the login user and not yet displayed.
     */
    public int getUnreadCountFromDB() throws DBInitialFailedException {
        long loginId = IMLoginManager.instance().getLoginId();
        if (sessionType == SessionType.SESSION_TYPE_GROUP) {
            return DBInterface.instance().countGroupMessages(sessionKey, loginId, peerId);
        }
        return DBInterface.instance().getUnreadMessageCount(sessionKey, loginId);
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public Long getTimerStart() {
        return timerStart;
    }

    public void setTimerStart(Long timerStart) {
        this.timerStart = timerStart;
    }

    public Integer getIsShown() {
        return isShown;
    }

    public void setIsShown(Integer isShown) {
        this.isShown = isShown;
    }

    public String getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(String peerInfo) {
        this.peerInfo = peerInfo;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public Integer getNeedDelete() {
        return needDelete;
    }

    public void setNeedDelete(Integer needDelete) {
        this.needDelete = needDelete;
    }

    public Short getFlag() {
        return flag;
    }

    public void setFlag(Short flag) {
        this.flag = flag;
    }

    private boolean hasFlag(short bit) {
        return (flag & bit) != 0;
    }

    private void setFlag(short bit, boolean on) {
        flag = (short) (on ? flag | bit : flag & ~bit);
    }

    /** The peer has invited this anonymous session to become friends. */
    public boolean isRecvAnonymityInvite() {
        return hasFlag(FLAG_RECV_ANONYMITY_INVITE);
    }

    public void setRecvAnonymityInvite(boolean recv) {
        setFlag(FLAG_RECV_ANONYMITY_INVITE, recv);
    }

    /** The peer has left this anonymous session. */
    public boolean isRecvAnonymityRemove() {
        return hasFlag(FLAG_RECV_ANONYMITY_REMOVE);
    }

    public void setRecvAnonymityRemove(boolean recv) {
        setFlag(FLAG_RECV_ANONYMITY_REMOVE, recv);
    }

    /** The login user has put the peer of this anonymous session on the blacklist. */
    public boolean isSessionInAnonymityBlackList() {
        return hasFlag(FLAG_IN_ANONYMITY_BLACKLIST);
    }

    public void setSessionInAnonymityBlackList(boolean in) {
        setFlag(FLAG_IN_ANONYMITY_BLACKLIST, in);
    }

    /** Whether removing this anonymous session tells the peer so. Not stored. */
    public boolean isAnonymityNotifyRemoveFlag() {
        return anonymityNotifyRemoveFlag;
    }

    public void setAnonymityNotifyRemoveFlag(boolean notify) {
        this.anonymityNotifyRemoveFlag = notify;
    }

    public PeerEntity getPeerAbs() {
        return peer;
    }

    /** Also takes the peer's id as this session's peer id. */
    public void setPeerAbs(PeerEntity peer) {
        this.peer = peer;
        if (peer != null) {
            peerId = peer.getPeerId();
        }
    }

    /** The peer of a single chat, or null when the peer is a group or unknown. */
    public UserEntity getPeer() {
        return peer instanceof UserEntity ? (UserEntity) peer : null;
    }

    public MessageEntity getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageEntity latestMessage) {
        this.latestMessage = latestMessage;
    }

    public List<MessageEntity> getUnreadMessageEntities() {
        return unreadMessageEntities;
    }

    public void setUnreadMessageEntities(List<MessageEntity> unreadMessageEntities) {
        this.unreadMessageEntities = unreadMessageEntities;
    }

    public boolean isMoreMessage() {
        return moreMessage;
    }

    public void setMoreMessage(boolean moreMessage) {
        this.moreMessage = moreMessage;
    }

    /**
     * A page of this session's messages, oldest first: skips the messages after serverTime and
     * the offset newest of the rest, then returns up to count; sets moreMessage.
     */
    public List<MessageEntity> getSessionMsgBySection(long serverTime, int offset, int count)
            throws DBInitialFailedException {
        return DBInterface.instance().getSessionMessagesBySection(this, serverTime, offset, count);
    }
}
