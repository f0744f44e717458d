/*
 * Enumerates the outcomes for the session list: loading, updating, deleting, pinning, setting the
 * last access id, and the anonymous session lists. Each constant also carries a SessionEntity and
 * a session key. Because enum constants are singletons, these values are shared by every user and
 * stay until they are overwritten.
 */
package com.prirara.msg.imservice.event;

import com.prirara.msg.db.entity.SessionEntity;

public enum SessionEvent {

    /** 从本地数据库中获取最新的SessionList。并排序过 */
    LOAD_LOCAL_SESSION_LIST_SUCCESS,
    /** 获取最新的session 列表请求失败 */
    RECENT_SESSION_LIST_FAILURE,
    /** 匿名聊天session*/
    ANONYMITY_RECENT_SESSION_LIST_SUCCESS,//匿名聊天的session list更新
    ANONYMITY_RECENT_SESSION_LIST_FAILURE,//匿名聊天的session list更新
    ANONYMITY_RECENT_SESSION_HAS_MESSAGE,
    /** 设置lastAccessID成功 */
    SET_LAST_ACCESS_ID_SUCCESS,
    /** 设置lastAccessID失败 */
    SET_LAST_ACCESS_ID_FAILURE,
    RECENT_SESSION_LIST_UPDATE,
    RECENT_SESSION_LIST_UPDATE_ALL,//刷新所有的会话列表
    SET_SESSION_TOP,
    /** 删除会话成功 */
    DELETE_SUCCESS,
    /** 删除会话失败 */
    DELETE_FAILED,
    /** 切换类型 e.g: 1to1 -> group */
    SWITCH_SUBTYPE;

    /**
     * Null until set, and stored by reference.
     */
    private SessionEntity sessionEntity;

    /**当群组发生改变时 需要通过sessionkey 更新sesion item**/
    private String updateSessionKey = null;

    /**
     * Null at first. Once set, it keeps that value for later uses of the same constant until it is
     * set again.
     */
    public String getUpdateSessionKey() {
        return updateSessionKey;
    }

    public void setUpdateSessionKey(String updateSessionKey) {
        this.updateSessionKey = updateSessionKey;
    }

    public SessionEntity getSessionEntity() {
        return sessionEntity;
    }

    public void setSessionEntity(SessionEntity sessionEntity) {
        this.sessionEntity = sessionEntity;
    }
}
