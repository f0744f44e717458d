/*
 * Group notification body that adds no behaviour to SysNotificationBody. It defines the group
 * notification codes 2000 to 2008, their sub-codes, the JSON field names and a brace placeholder
 * format for user ids.
 */
package com.prirara.msg.message;

import org.json.JSONObject;

/**
 *  通知类
 *
 * 
 */
public class GroupNotificationBody extends SysNotificationBody {

    /**对方邀请你加入群，你为他命名群为'群名'。*/
    public static final int CODE_NAME_YOUR_GROUP = 2000;
    /**你创建了群，给他取名为'群名'。*/
    public static final int CODE_CREATED_INVITE = 2001;
    /**邀请用户加入了群*/
    public static final int CODE_NORMAL_INVITE = 2002;
    /**群名已被修改为:Test*/
    public static final int CODE_UPDATE = 2003;
    /**成员离开了群*/
    public static final int CODE_MEMBER_LEAVED = 2004;
    /**成员被移出群*/
    public static final int CODE_MEMBER_KICKED_OUT = 2005;
    /**官方已解散该群*/
    public static final int CODE_OFFICIAL = 2006;
    /**非好友不能邀请进群*/
    public static final int CODE_NOT_FRIEND = 2007;
    /**您已被管理员踢出群*/
    public static final int CODE_OFFICIAL_KICK_OUT = 2008;

    /**群名字，不可用无效字符来包含*/
    public static final String NAME_GROUP_NAME = "name";
    /**用户id，$不可用*/
    public static final String NAME_UID = "id";
    /**用户名*/
    public static final String NAME_USER_NAME = "username";
    /**群主id*/
    public static final String NAME_OWNER_ID = "owner_uid";
    /**一个或多个用户,123*/
    public static final String NAME_UIDS = "uids";
    /**删除者的id的集合， 1,2*/
    public static final String NAME_DELETE_UIDS = "delete_uids";
    /**昵称用来替换掉{$uid}的*/
    public static final String NAME_NICKNAME = "nickname";
    /**备注名称的对应到{$uid}*/
    public static final String NAME_REMARK_NAME = "remark_name";
    /**service 端通知发信的文案*/
    public static final String NAME_TEXT = "text";
    /**安卓端自己通知的文案*/
    public static final String NAME_LOCAL_TEXT = "local_text";
    /**上一次的content*/
    public static final String EXT_PARSED_TEXT = "ext_parsed_text";

    /**群聊幸运色*/
    public static final String NAME_LUCKY_COLOR = "lucky_color";
    /**状态集合*/
    public static final String NAME_STATUS = "status";

    /**子状态*/
    public static final String NAME_SUB_CODE = "sub_code";

    /**解散原因*/
    public static final int SUB_CODE_OFFICIAL_ILLEGAL_GROUP_NAME = 1;
    /**
     * Sub-code numbers overlap across codes: 1 is both SUB_CODE_OFFICIAL_ILLEGAL_GROUP_NAME and
     * SUB_CODE_UPDATE_GROUP_NAME, so a sub_code has to be read together with its code.
     */
    public static final int SUB_CODE_OFFICIAL_GROUP_BANNED       = 3;

    /**根据name更新*/
    public static final int SUB_CODE_UPDATE_GROUP_NAME = 1;
    /**根据 lucky_color更新*/
    public static final int SUB_CODE_UPDATE_LUCKY_COLOR = 2;
    
    /**
     * WRAPPER_L and WRAPPER_R wrap a user id into a placeholder, so "{" + 42 + "}" gives "{42}",
     * which PATTERN_UIDS matches.
     */
    public static final String WRAPPER_L = "{";
    public static final String WRAPPER_R = "}";
    /**
     * The regex matches a brace pair around zero or more digits, so "{123}" and also "{}" match,
     * while "{a1}" does not.
     */
    public static final String PATTERN_UIDS = "\\{[0-9]*\\}";

    public GroupNotificationBody() {
        super();
    }

    /**默认提供构造方法*/
    public GroupNotificationBody(int msgType, String content) {
        // Passes both arguments straight to SysNotificationBody.
        super(msgType, content);
    }

    /**
     * Hands the parsed JSON to SysNotificationBody unchanged.
     */
    public GroupNotificationBody(JSONObject json) {
        super(json);
    }

}
