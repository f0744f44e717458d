/*
 * Enumerates the results of friend and contact operations. These cover sending, accepting,
 * rejecting and deleting invitations; searching users; merging contacts; updating user info,
 * remarks and mute state; and the anonymous-invitation flow. Most operations have success and
 * failure constants, MULTI variants cover several contacts at once, and the ANONYMITY constants
 * belong to anonymous invitations. Payload fields live on the constants themselves, so they are
 * shared by every user and keep their last value until set again.
 */
package com.prirara.msg.imservice.event;

import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.message.MessageEntity;

import java.util.List;

public enum RelationEvent {

    /** 成功拿到用户列表 */
    GET_USER_LIST_SUCCESS,
    /** 获取好友列表失败 */
    GET_USER_LIST_FAIL,
    /** 邀请发送成功 */
    INVITATION_SENT,
    /** 邀请多个联系人成功 */
    INVITATION_MULTI_SENT,
    /** 邀请发送失败 */
    INVITATION_SENT_FAIL,
    /** 邀请多个联系人发送失败 */
    INVITATION_MULTI_SENT_FAIL,
    /** 已经是好友了 */
    ALREADY_FRIEND,
    /** 网络故障 */
    NET_ERROR,
    /** 网络故障 */
    NET_MULTI_ERROR,
    /** 数据有误 */
    DATA_ERROR,
    /** 邀请多个联系人，数据有误 */
    DATA_MULTI_ERROR,
    /** 添加自己到好友列表 */
    NOT_SELF,
    /** 删除好友成功 */
    DELETE_SUCCESS,
    /** 删除好友失败 */
    DELETE_FAILED,
    /** 收到好友邀请 */
    INVITATION_RECEIVED,
    /** 好友邀请被接受 */
    INVITATION_ACCEPTED,
    /** 接受邀请 */
    ACCEPT_INVITATION,
    /** 接受好友邀请失败 */
    ACCEPT_INVITATION_FAIL,
    /** 邀请加入的朋友数量超出最大值 **/
    INVITATION_LIMIT,
    /** 邀请已过期 **/
    INVITATION_EXPIRE,
    /** 好友邀请列表准备好 */
    INVITATION_LIST_READY,
    /** 好友邀请列表失败 */
    INVITATION_LIST_FAILED,
    /** 用户搜索完成 */
    SEARCH_UNIQUE_READY,
    /** 用户搜索无结果 */
    SEARCH_UNIQUE_NONE,
    /** 用户搜索错误 */
    SEARCH_UNIQUE_ERROR,
    /** 邀请删除成功 */
    INVITATION_DELETE_SUCCESS,
    /** 邀请删除失败 */
    INVITATION_DELETE_FAILED,
    /** 邀请标为已读成功 */
    INVITATION_READ_SUCCESS,
    /** 邀请标为已读失败 */
    INVITATION_READ_FAILED,
    /** 将通讯录传给服务器合并成功 */
    MERGE_CONTACTS_SUCCESS,
    /** 将通讯录传给服务器合并失败 */
    MERGE_CONTACTS_FAILED,
    /** 网络请求用户信息成功 */
    SHOW_USER_INFO_SUCCESS,
    /** 网络请求用户信息失败 */
    SHOW_USER_INFO_FAILED,
    /** 更新用户信息成功 */
    UPDATE_USER_INFO_SUCCESS,
    /** 更新用户信息失败 */
    UPDATE_USER_INFO_FAILED,
    /** 好友备注设置成功 */
    SET_FRIEND_REMARK_SUCCESS,
    /** 设置免打扰失败 */
    SET_MUTE_STATUS_FAILED,
    /** 修改或者取消好友免打扰状态成功 */
    SET_MUTE_STATUS_SUCCESS,
    /** 好友备注设置失败 */
    SET_FRIEND_REMARK_FAILED,
    /** 收到推荐的用户 */
    RECOMMEND_RECEIVED,
    /** 匿名邀请发送成功 */
    ANONYMITY_INVITE_SENT_SUCCESS,
    /** 匿名邀请发送失败 */
    ANONYMITY_INVITE_SENT_FAILED,
    /** 匿名邀请的对象已经是好友了 */
    ANONYMITY_INVITE_ALREADY_FRIEND,
    /** 匿名邀请接受成功 */
    ANONYMITY_ACCEPT_INVITE_SUCCESS,
    /** 匿名邀请接受失败 */
    ANONYMITY_ACCEPT_INVITE_FAILED,
    /** 匿名邀请加入的朋友数量超出最大值 **/
    ANONYMITY_INVITATION_LIMIT,
    /** 匿名邀请已过期 **/
    ANONYMITY_INVITATION_EXPIRE,
    /** 匿名邀请拒绝成功 **/
    ANONYMITY_INVITATION_REJECT_SUCCESS,
    /** 匿名邀请拒绝失败 **/
    ANONYMITY_INVITATION_REJECT_FAILED,
    /** 好友邀请或者匿名邀请被接受 */
    ANONYMITY_INVITATION_ACCEPTED,
    /** 滑动移除匿名邀请成功 */
    ANONYMITY_SEND_REMOVE_SUCCESS;

    /**
     * Null until set. It is stored by reference, with no copy.
     */
    private List<ContactEntity> contactList;
    /**
     * Separate from the user and searchResult fields. Each has its own setter and getter, so
     * producer and consumer must use the same pair.
     */
    private UserEntity userEntity;
    private String username;
    /**
     * List counterpart to username, for operations that involve several names.
     */
    private List<String> userNameList;
    private String extraString;

    /**
     * Declared above its field, which Java allows for instance fields referenced from methods.
     */
    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * Defaults to false, and keeps whatever value was set last, across uses of the same constant.
     */
    private boolean isFriend;
    /**
     * Read through getUser, not getUserEntity, which returns a different field.
     */
    private UserEntity user;
    /**
     * Holds a single found user, not a list.
     */
    private UserEntity searchResult;
    /**
     * Left over from the last setReason call until it is replaced.
     */
    private String reason;
    /**
     * Holds a MessageEntity rather than a user. The field name is spelled as it stands.
     */
    private MessageEntity anonimityMessage;


    public void setUser(UserEntity user) {
        this.user = user;
    }

    public UserEntity getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(UserEntity searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * Capitalized getter name for isFriend. Call sites must use IsFriend exactly.
     */
    public boolean IsFriend() {
        return isFriend;
    }

    public UserEntity getUser() {
        return user;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<ContactEntity> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactEntity> contactList) {
        this.contactList = contactList;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<String> getUserNameList() {
        return userNameList;
    }

    public void setUserNameList(List<String> userNameList) {
        this.userNameList = userNameList;
    }

    public String getExtraString() {
        return extraString;
    }

    public void setExtraString(String extraString) {
        this.extraString = extraString;
    }

    public MessageEntity getAnonimityMessage() {
        return anonimityMessage;
    }

    public void setAnonimityMessage(MessageEntity anonimityMessage) {
        this.anonimityMessage = anonimityMessage;
    }
}
