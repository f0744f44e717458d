/*
 * Holds shared constants for notification messages: int codes for system, group and anonymous-chat
 * notices, sub-codes refining some group codes, and string keys naming entries in a notification's
 * content. It has no state or methods. Sub-code values repeat across families, with
 * SUB_CODE_UPDATE_GROUP_NAME and SUB_CODE_OFFICIAL_ILLEGAL_GROUP_NAME both equal to 1. A sub-code
 * can therefore only be read together with its parent code, CODE_UPDATE or CODE_OFFICIAL.
 */
package com.prirara.msg.db.entity;

public class MsgNotificationCode {
    // 群组-非朋友
    public static final int SYS_CODE_NOT_FRIEND = 1001;
    // 邀请
    public static final int SYS_CODE_ACCEPT_INVITATION = 1002;
    // 图片截屏通知
    public static final int SYS_CODE_PICTURE_SCREENSHOT_NOTIFICATION = 1003;
    /**
     * Video counterpart of the picture screenshot code 1003; both use the avatar content keys
     * below.
     */
    public static final int SYS_CODE_VIDEO_SCREENSHOT_NOTIFICATION = 1004;
    // F类型用户接受邀请
    public static final int SYS_CODE_USER_ACCEPT_INVITATION = 1005;
    // 群欢迎语
    public static final int CODE_NAME_YOUR_GROUP = 2000;
    // 群更新(修改名称)
    public static final int CODE_UPDATE = 2003;
    // 群邀请(有人退群，邀请新成员加入)
    public static final int CODE_NORMAL_INVITE = 2002;
    // 群邀请(刚建的群，邀请好友加入)
    public static final int CODE_CREATED_INVITE = 2001;
    // 群成员离开
    public static final int CODE_MEMBER_LEAVED = 2004;
    // 群成员踢出
    public static final int CODE_MEMBER_KICKED_OUT = 2005;
    // 非法群
    public static final int CODE_OFFICIAL = 2006;
    // 指定非朋友（随机匹配）
    public static final int CODE_NOT_FRIEND = 2007;
    // 系统踢出群
    public static final int CODE_OFFICIAL_KICK_OUT = 2008;

    // 群组更新子code（名称）
    public static final int SUB_CODE_UPDATE_GROUP_NAME = 1;
    // 幸运色更新
    public static final int SUB_CODE_UPDATE_LUCKY_COLOR = 2;

    // 群组官方-子code(非法名称)
    public static final int SUB_CODE_OFFICIAL_ILLEGAL_GROUP_NAME = 1;
    // 官方-封禁
    public static final int SUB_CODE_OFFICIAL_GROUP_BANNED = 3;

    /**
     * 用户分享的头像Url，放在通知中，不同的通知对应不同的代表意义
     * 如果是C-E类型，表示对端发出的，需要回复图片
     * 如果是图片截屏消息，表示第一张截屏图片
     * 如果是视频截屏消息，表示第一张封面图片第几秒的截屏
     */
    public static final String CONTENT_USER_AVATAR = "user_avatar";
    /**
     * 对端用户分享的头像Url，放在通知中，不同的通知对应不同的代表意义
     * 如果是图片截屏消息，表示第二张截屏图片
     * 如果是视频截屏消息，表示第二张封面图片第几秒的截屏
     */
    public static final String CONTENT_PEER_AVATAR = "peer_avatar";
    /**
     * 匿名聊天信息标记，用来区分是匿名聊天的信息通知消息
     */

    public static final int SYS_CODE_ANONYMITY_PEER_INFO = 3000;

    /**
     * 匿名聊天对端成员信息
     */
    public static final String CONTENT_INFO_PEER_GENDER = "info_peer_gender";
    /**
     * Further content keys for the SYS_CODE_ANONYMITY_PEER_INFO notice, alongside
     * CONTENT_INFO_PEER_GENDER.
     */
    public static final String CONTENT_INFO_PEER_BIRTHDAY = "info_peer_birthday";
    public static final String CONTENT_INFO_PEER_LUCKY_COLOR = "info_peer_lucky_color";
    public static final String CONTENT_INFO_PEER_AVATAR = "info_peer_avatar";
    public static final String CONTENT_INFO_PEER_TAGNAME = "info_peer_tagname";
    /**
     * 匿名聊天距离信息标记，用来区分匿名聊天的距离通知消息
     */
    public static final int SYS_CODE_ANONYMITY_PEER_DISTANCE = 3001;
    /**
     * Content key paired with SYS_CODE_ANONYMITY_PEER_DISTANCE.
     */
    public static final String CONTENT_DISTANCE = "distance";
}
