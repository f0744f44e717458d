/*
 * Tracks one conversation in the session list: its peer and peer type, unread count, latest
 * message time and a status, plus avatar and name fields for display. buildSessionKey derives the
 * key from peerId and peerType and stores it. compareTo orders sessions newest first by
 * latestMsgTime. MissedSessionStatus names two int values, and nothing in the class converts
 * between them and the int status field.
 */
package com.prirara.msg.db.entity;

import com.prirara.msg.protobuf.helper.EntityChangeEngine;

/**
 * 会话管理
 */
@SuppressWarnings("UnusedDeclaration")
public class MissedSessionEntity implements Comparable<MissedSessionEntity>{

    /**
     * 头像Url
     */
    private String avatar;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 用户username
     */
    private String userName;

    /**
     * 具体消息的SessionKey
     */
    private String sessionKey = "";

    /**
     * 用户或者群的ID
     */
    private int peerId;

    /**
     * sessionType
     */
    private int peerType;

    /**
     * 具体会话未读消息数量
     */
    private int missedMsgCount;

    /**
     * 最近一次消息发送时间
     */
    private long latestMsgTime;

    /**
     * 具体会话的状态
     */
    private int status;

    // 自增LongId
    private Long id;

    public MissedSessionEntity() {
    }

    public MissedSessionEntity(Long id) {
        this.id = id;
    }

    /**
     * unReadCnt is stored as missedMsgCount and updatedTime as latestMsgTime; avatar, nickName and
     * userName are left unset.
     */
    public MissedSessionEntity(Long id, String sessionKey, int peerId, int peerType, int unReadCnt,
                               long updatedTime, int status) {
        this.id = id;
        this.sessionKey = sessionKey;
        this.peerId = peerId;
        this.peerType = peerType;
        this.missedMsgCount = unReadCnt;
        this.latestMsgTime = updatedTime;
        this.status = status;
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

    public int getPeerId() {
        return peerId;
    }

    public void setPeerId(int peerId) {
        this.peerId = peerId;
    }

    public int getPeerType() {
        return peerType;
    }

    public void setPeerType(int peerType) {
        this.peerType = peerType;
    }

    public int getMissedMsgCount() {
        return missedMsgCount;
    }

    public void setMissedMsgCount(int missedMsgCount) {
        this.missedMsgCount = missedMsgCount;
    }

    public long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 利用已有属性创建SessionKey
     * @return SessionKey
     */
    public String buildSessionKey(){
        // Rejects a non-positive peerId or peerType before computing anything: peerId 0 throws
        // IllegalArgumentException and leaves sessionKey unchanged. On success, the new key
        // replaces the stored one.
        if(peerType <=0 || peerId <=0){
            throw new IllegalArgumentException("SessionEntity buildSessionKey error,cause by some params <=0");
        }

        sessionKey = EntityChangeEngine.getSessionKey(peerId,peerType);
        return sessionKey;
    }

    @Override
    public int compareTo(MissedSessionEntity another) {
        if(another == null){return -1;}
        // Returns the sign of the other's time minus this one's, so later messages sort first:
        // this at 100 and another at 200 gives 1, placing this after. A null argument gives -1,
        // placing this before it.
        return (int) Math.signum(another.latestMsgTime - latestMsgTime);
    }

    public enum MissedSessionStatus {
        // 默认
        NEW(0),
        // 已访问
        VISITED(1);

        /**
         * getValue returns 0 or 1, for comparing against the int status field.
         */
        private int value;

        MissedSessionStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
