/*
 * Describes the outcome of a group operation, or a change to a group, as an Event code plus
 * optional payload fields. Only the code is set by the constructor. The producer fills whichever
 * payload fields suit that code, and the consumer reads the same fields back. Unlike the
 * enum-based events in this package, each instance is separate, so payloads are not shared between
 * posts.
 */
package com.prirara.msg.imservice.event;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.UserEntity;

import java.util.List;
import java.util.Map;

public class GroupEvent {

    /**
     * Chosen at construction but replaceable through setEvent, so one instance can be relabeled
     * before it is reused.
     */
    private Event event;
    private String errorMsg;

    private GroupEntity groupEntity;
    private List<GroupEntity> groupEntityList;

    private List<UserEntity> userList;

    /**
     * Free-form string key/value extras. The map stays null until it is set, and it is stored by
     * reference.
     */
    private Map<String, String> paramsExt;

    /**
     * Defaults to 0 when the producer never sets it, so 0 cannot be told apart from "unset".
     */
    private long groupId;

    private List<GroupMemberEntity> groupMemberEntityList;

    /**
     * Spare integer slot whose meaning depends on the event. It is 0 unless set.
     */
    private int intExtra;

    /**
     * Every payload field starts as null or 0. Only fields set explicitly afterwards carry data.
     */
    public GroupEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }

    public void setGroupEntity(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
    }

    public List<GroupEntity> getGroupEntityList() {
        return groupEntityList;
    }

    /**
     * Stores the caller's list itself, with no copy, so later changes to that list are visible
     * through the event.
     */
    public void setGroupEntityList(List<GroupEntity> groupEntityList) {
        this.groupEntityList = groupEntityList;
    }

    public List<UserEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<UserEntity> userList) {
        this.userList = userList;
    }

    public Map<String, String> getParamsExt() {
        return paramsExt;
    }

    public void setParamsExt(Map<String, String> paramsExt) {
        this.paramsExt = paramsExt;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<GroupMemberEntity> getGroupMemberEntityList() {
        return groupMemberEntityList;
    }

    public void setGroupMemberEntityList(List<GroupMemberEntity> groupMemberEntityList) {
        this.groupMemberEntityList = groupMemberEntityList;
    }

    public int getIntExtra() {
        return intExtra;
    }

    public void setIntExtra(int intExtra) {
        this.intExtra = intExtra;
    }

    /**
     * Most operations have a FAILED/SUCCESS pair, and some add a NOT_FRIEND variant. NOTIFICATION
     * constants report changes to a group, such as a kick, ban, join or leave, per their comments.
     */
    public enum Event {
        /** 群创建失败 */
        GROUP_CREATE_FAILED,
        /** 创建群聊，群成员不足且群成员非好友 */
        GROUP_CREATE_FAILED_NOT_ENOUGH_MEMBERS_NOT_FRIEND,
        /** 群创建成功 */
        GROUP_CREATE_SUCCESS,
        /** 群创建成功，有群成员非好友 */
        GROUP_CREATE_SUCCESS_NOT_FRIEND,
        /** 邀请好友进群失败 */
        GROUP_INVITE_FAILED,
        /** 邀请进群失败，被邀请的人非好友 */
        GROUP_INVITE_FAILED_NOT_FRIEND,
        /** 邀请好友进群成功 */
        GROUP_INVITE_SUCCESS,
        /** 邀请好友进群成功，邀请的人非好友 */
        GROUP_INVITE_SUCCESS_NOT_FRIEND,
        /** 撤销邀请好友失败 */
        GROUP_UNDO_INVITE_FAILED,
        /** 撤销邀请好友成功 */
        GROUP_UNDO_INVITE_SUCCESS,
        /** 删除群成员失败 */
        GROUP_DELETE_USER_FAILED,
        /** 删除群成员成功 */
        GROUP_DELETE_USER_SUCCESS,
        /** 退出群组失败 */
        GROUP_LEAVE_FAILED,
        /** 退出群组成功 */
        GROUP_LEAVE_SUCCESS,
        /** 更新群组失败 */
        GROUP_UPDATE_FAILED,
        /** 更新群组成功 */
        GROUP_UPDATE_SUCCESS,
        /** 获取群组列表失败 */
        GROUP_GET_GROUP_LIST_ALL_FAILED,
        /** 获取群组列表成功 */
        GROUP_GET_GROUP_LIST_ALL_SUCCESS,
        /** 获取群组信息和成员失败 */
        GROUP_GET_GROUP_INFO_AND_USERS_ALL_FAILED,
        /** 获取群组信息和成员成功 */
        GROUP_GET_GROUP_INFO_AND_USERS_ALL_SUCCESS,
        /** 通知：你已被踢出 */
        GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT,
        /** 通知：群信息修改 */
        GROUP_NOTIFICATION_GROUP_INFO_UPDATE,
        /** 通知：你的群已被封禁 */
        GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED,
        /** 通知：有人加入群 */
        GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP,
        /** 通知：有人离开群 */
        GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP,
        /** 获取群组配置字段 */
        GROUP_GET_GROUP_CONFIGURATION;
    }

}
