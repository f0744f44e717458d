/*
 * Event for group chat messages: an Event code, the group id, an origin id, a send type and a list
 * of GroupMessageEntity. The convenience accessors treat the list's first element as "the"
 * message. setMessageEntity and setMessageEntityList refill the list held internally, whereas
 * setMsgList swaps in the caller's list object. After setMsgList, those two methods therefore
 * clear and refill the caller's list.
 */
package com.prirara.msg.imservice.event;

import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.message.MsgSendType;

import java.util.ArrayList;
import java.util.List;

public class GroupMessageEvent {
    private long originId;
    private long groupId;
    private MsgSendType sendType;
    private Event event;
    private List<GroupMessageEntity> msgList;
    /**
     * Leaves msgList null, so getMessageEntity returns null and getMsgList returns null until a
     * setter runs.
     */
    public GroupMessageEvent()
    {
    }

    public GroupMessageEvent(Event event) {
        this.event = event;
    }

    /**
     * Wraps the single entity in a new one-element list. A null entity is stored as a null
     * element.
     */
    public GroupMessageEvent(Event event, GroupMessageEntity msgEntity) {
        this.event = event;
        msgList = new ArrayList<GroupMessageEntity>();
        msgList.add(msgEntity);
    }

    /**
     * Copies the elements into a new list, so later changes to the caller's list do not affect the
     * event. A null argument throws at msgList.size().
     */
    public GroupMessageEvent(Event event, List<GroupMessageEntity> msgList) {
        this.event = event;
        this.msgList = new ArrayList<GroupMessageEntity>(msgList.size());
        this.msgList.addAll(msgList);
    }

    public long getOriginId() {
        return originId;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public MsgSendType getSendType() {
        return sendType;
    }

    public void setSendType(MsgSendType sendType) {
        this.sendType = sendType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns element 0 when the list holds anything. It returns null for both a null list and an
     * empty list.
     */
    public GroupMessageEntity getMessageEntity() {
        if (msgList != null && msgList.size() > 0) {
            return msgList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Creates the list lazily, then clears it so that exactly one entity remains.
     */
    public void setMessageEntity(GroupMessageEntity msgEntity) {
        if (msgList == null) {
            msgList = new ArrayList<GroupMessageEntity>();
        }
        msgList.clear();
        msgList.add(msgEntity);
    }

    /**
     * Replaces the contents rather than the list object, so references obtained earlier from
     * getMsgList see the new elements.
     */
    public void setMessageEntityList(List<GroupMessageEntity> msgList) {
        if (this.msgList == null) {
            this.msgList = new ArrayList<GroupMessageEntity>();
        }
        this.msgList.clear();
        this.msgList.addAll(msgList);
    }

    public List<GroupMessageEntity> getMsgList() {
        return msgList;
    }

    /**
     * Stores the reference directly and allows null, unlike the copying constructor.
     */
    public void setMsgList(List<GroupMessageEntity> msgList) {
        this.msgList = msgList;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }



    /**
     * NONE is available as a neutral code, since the no-argument constructor leaves event null.
     * These constants are not the same set as MessageEvent.Event, so their ordinals do not line
     * up.
     */
    public enum Event {
        NONE,
        HISTORY_MSG_OBTAIN_SUCCESS,
        HISTORY_MSG_OBTAIN_FAILED,

        CREATE_MESSAGE,
        SENDING_MESSAGE,

        ACK_SEND_MESSAGE_OK,
        ACK_RESEND_MESSAGE_OK,
        ACK_BULK_SEND_MESSAGE_OK,
        ACK_BULK_SINGLE_SEND_MESSAGE_OK,

        ACK_SEND_MESSAGE_FAILURE,
        ACK_NOT_FRIEND,

        MSG_GOT_READ,
        HANDLER_FILE_UPLOAD_FAILED,
        FILE_UPLOAD_FAILED,
        FILE_UPLOAD_SUCCESS,
        FILE_BULK_RESEND_UPLOAD_SUCCESS,
        HANDLER_FILE_UPLOAD_SUCCESS,
        MISS_MSG_COUNT_READY,

        UNREAD_MSGS_SUCC,
        UNREAD_MSGS_FAIL,

        RISK_GROUP,
        NOT_GROUP_MEMBER,
    }
}
