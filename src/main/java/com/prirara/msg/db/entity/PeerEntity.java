/*
 * Base for anything a session can be opened with, holding the id, main name, contact name and
 * avatar, while subclasses supply the type and initial. getSessionKey combines peerId with the
 * subclass's getType() on every call.
 */
package com.prirara.msg.db.entity;

import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import java.io.Serializable;

/**
 * Peer抽象实体:可能是用户，群组和平台等
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class PeerEntity implements Serializable {

    /**
     * Must stay unchanged for instances serialized earlier to load; a different value makes them
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3476921652730957753L;

    /**
     * Peer ID
     */
    protected long peerId;

    /**
     * 用户账户 or 群组名称
     */
    protected String mainName = "";

    /**
     * 用户昵称 or 群备注
     */
    protected String contactName = "";

    /**
     * 用户头像 or 群组头像
     */
    protected String avatar = "";

    /**
     * 首字母:实现filter和搜索
     *
     * @return 首字母：定位或搜索
     */
    public abstract String getInitial();

    /**
     * 获取session type
     *
     * @return SessionType
     */
    public abstract int getType();

    public long getPeerId() {
        return peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
    }

    public String getMainName() {
        return mainName;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Computed fresh on each call, so it reflects later setPeerId changes; nothing is cached.
     */
    public String getSessionKey() {
        return EntityChangeEngine.getSessionKey(this.peerId, this.getType());
    }
}
