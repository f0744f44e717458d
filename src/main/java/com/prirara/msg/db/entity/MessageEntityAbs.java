package com.prirara.msg.db.entity;

/**
 * 消息实体模版
 */
public abstract class MessageEntityAbs {

    /**
     * 构建用于本地存储的sessionKey
     * @param isForSave 区别发送和接收数据的时候对sessionType不同的判断条件
     * @return sessionKey
     */
    public abstract String buildSessionKey(boolean isForSave);

    /**
     * 获取不同实体对应的sessionTYpe
     * @return SessionType
     */
    public abstract int getSessionType();
}
