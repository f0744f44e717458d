/*
 * Mutable holder that pairs a received-message kind with an untyped payload. Both fields are
 * public, and there are no accessors or constructor arguments.
 */
package com.prirara.msg.imservice.event;

public class PriorityEvent {

    public Event event;

    /**
     * The payload type is not fixed here. Readers must cast it according to event.
     */
    public Object object;

    /**
     * One-to-one kinds come first, including the anonymous-invitation ones. The same media kinds
     * then repeat with a GROUP_ prefix for group chats.
     */
    public enum Event {

        MSG_RECEIVED_MESSAGE,
        MSG_RECEIVED_SHAKE,
        MSG_RECEIVED_CAPTURE,
        MSG_RECEIVED_IMAGE,
        MSG_RECEIVED_AUDIO,
        MSG_RECEIVED_VIDEO,
        MSG_RECEIVED_NEW_FRIEND,
        MSG_RECEIVED_UNKNOWN,
        MSG_RECEIVED_SYSNOTIFICATION,
        MSG_RECEIVED_MESSAGE_HTTP_LIST,
        MSG_RECEIVED_ANONYINVITE,//接收到匿名邀请
        MSG_RECEIVED_ANONYACCEPT,//接受到接受匿名邀请信息
        MSG_RECEIVED_ANONYREJECT,//拒绝接受匿名邀请
        MSG_RECEIVED_ANONYREMOVE,//删除匿名用户
        MSG_RECEIVED_ANONYCREATE,//匿名用户创建
        MSG_RECEIVED_ANONYWARNING,//匿名会话警告


        MSG_RECEIVED_GROUP_MESSAGE,
        MSG_RECEIVED_GROUP_SHAKE,
        MSG_RECEIVED_GROUP_CAPTURE,
        MSG_RECEIVED_GROUP_IMAGE,
        MSG_RECEIVED_GROUP_AUDIO,
        MSG_RECEIVED_GROUP_VIDEO,
        MSG_RECEIVED_GROUP_UNKNOWN,
        MSG_RECEIVED_GROUP_NOTIFICATION;
    }

}
