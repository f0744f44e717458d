/*
 * Event for one-to-one messages: an Event code, a list of MessageEntity, optional recipient users,
 * an origin id and a send type. The first list element is treated as "the" message by
 * getMessageEntity and setMessageEntity. setMessageEntity and setMessageEntityList refill the
 * internal list, while setMsgList replaces it with the caller's list object. The SYS_CODE
 * constants give integer codes for system notices.
 */
package com.prirara.msg.imservice.event;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;

import java.util.ArrayList;
import java.util.List;

public class MessageEvent {
    /**
     * The five codes run consecutively from 1001 to 1005 and are not referenced inside this class.
     */
    public static final int SYS_CODE_NOT_FRIEND = 1001;//不是朋友事件
    public static final int SYS_CODE_ACCEPT_INVITATION = 1002;//邀请确认事件
    public static final int SYS_CODE_PICTURE_SCREENSHOT_NOTIFICATION = 1003;//发图截屏事件
    public static final int SYS_CODE_VIDEO_SCREENSHOT_NOTIFICATION = 1004;//拍视频截屏事件
    public static final int SYS_CODE_USER_ACCEPT_INVITATION = 1005;//用户接受邀请
    private long originId;
    private MsgSendType sendType;
    private Event event;
    /**
     * Typed as ArrayList rather than List, so setToUserList needs an ArrayList. It is stored by
     * reference, with no copy.
     */
    private ArrayList<UserEntity> toUserList;
    private List<MessageEntity> msgList;

    public ArrayList<UserEntity> getToUserList() {
        return toUserList;
    }

    public void setToUserList(ArrayList<UserEntity> toUserList) {
        this.toUserList = toUserList;
    }

    /**
     * Leaves event and msgList null until setters run.
     */
    public MessageEvent()
    {
    }

    public MessageEvent(Event event) {
        this.event = event;
    }

    /**
     * Capacity 1 matches the single element added right after.
     */
    public MessageEvent(Event event, MessageEntity msgEntity) {
        this.event = event;
        msgList = new ArrayList<MessageEntity>(1);
        msgList.add(msgEntity);

    }

    /**
     * Makes a copy sized to the input. A null list throws at msgList.size().
     */
    public MessageEvent(Event event, List<MessageEntity> msgList) {
        this.event = event;
        this.msgList = new ArrayList<MessageEntity>(msgList.size());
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


    /**
     * Returns null when the list is null or empty, and the first element otherwise.
     */
    public MessageEntity getMessageEntity() {
        if (msgList != null && msgList.size() > 0) {
            return msgList.get(0);
        } else {
            return null;
        }
    }

    /**
     * After this call the list holds exactly the one given entity. Anything there before is
     * discarded.
     */
    public void setMessageEntity(MessageEntity msgEntity) {
        if (this.msgList == null) {
            this.msgList = new ArrayList<MessageEntity>();
        }
        this.msgList.clear();
        this.msgList.add(msgEntity);
    }

    /**
     * Keeps the same list object and replaces its contents, so earlier getMsgList results see the
     * change.
     */
    public void setMessageEntityList(List<MessageEntity> msgList) {
        if (this.msgList == null) {
            this.msgList = new ArrayList<MessageEntity>();
        }
        this.msgList.clear();
        this.msgList.addAll(msgList);
    }

    public List<MessageEntity> getMsgList() {
        return msgList;
    }

    /**
     * Shares the caller's list and accepts null. Later setMessageEntity calls then modify the
     * caller's list.
     */
    public void setMsgList(List<MessageEntity> msgList) {
        this.msgList = msgList;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }



    /**
     * Has no NONE constant, and adds MSG_SEND_ERROR codes that GroupMessageEvent.Event lacks. Map
     * between the two by name, not by ordinal.
     */
    public enum Event {

        CREATE_MESSAGE,
        SENDING_MESSAGE,

        ACK_SEND_MESSAGE_OK,
        ACK_RESEND_MESSAGE_OK,
        ACK_BULK_SEND_MESSAGE_OK,
        ACK_BULK_SINGLE_SEND_MESSAGE_OK,

        ACK_SEND_MESSAGE_FAILURE,


        MSG_GOT_READ,

        FILE_UPLOAD_FAILED,
        FILE_UPLOAD_SUCCESS,
        FILE_BULK_RESEND_UPLOAD_SUCCESS,

        MSG_SEND_ERROR_BLOCK,  //发送信息错误-用户被封禁
        MSG_SEND_ERROR_SESSION_EXPIRED,//发送信息错误-用户session过期

    }
}
