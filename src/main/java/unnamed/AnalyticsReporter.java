/*
 * Turns user actions in the chat, friend-adding, anonymous chat, registration and settings screens
 * into analytics events. Each one goes through a static call to AnalyticsUtil.onEventWithParam
 * with an event key, a category text and a value text. Most methods map a flag, an int code, a
 * string code or an enum to one fixed value, and a few build the value by putting 1001, 1002 or
 * 1003 in front of a style id. The class keeps no fields of its own, but some methods read
 * HighChatPreferences or AccountManager at call time, so the result depends on what those hold
 * when the method is called. Inputs that match nothing are mostly skipped silently, while a few
 * branches reach Assert.fail.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;

public class AnalyticsReporter {

    //-------------------------------------------------------------私信界面相关上报开始------------------------------------------------------------------

    // 私聊 点击发送
    public static void reportSendClick(String type, String codeId, boolean isGroup) {
        // Only private chats send the generic send event. Group sends are counted only through the
        // per-type gsubsend events below, so an unknown type in a group chat sends no event at
        // all.
        if (!isGroup) {
            AnalyticsUtil.onEventWithParam("send", "点击发送", "私聊点击发送");
        }
        if ("emoticon".equals(type)) {
            // The value is codeId with a gender suffix. Gender 1 gives _男 and any other value
            // gives _女, so codeId 12 from gender 1 becomes 12_男.
            AnalyticsUtil.onEventWithParam("use_face", "表情", codeId + (AccountManager.getInstance().getGender() == 1 ? "_男" : "_女"));
            if (isGroup) {
                AnalyticsUtil.onEventWithParam("gsubsend", "群发细分消息发送数", "表情消息数");
            }
        } else if ("doodles".equals(type)) {
            // A codeId of -1 maps to the fixed value 1002000. Any other codeId is appended to the
            // 1002 prefix, so 5 becomes 10025.
            AnalyticsUtil.onEventWithParam("use_drawword", "涂鸦样式", "-1".equals(codeId) ? "1002000" : "1002" + codeId);
            if (isGroup) {
                AnalyticsUtil.onEventWithParam("gsubsend", "群发细分消息发送数", "涂鸦消息数");
            }
        } else if ("effect".equals(type)) {
            // The choice of the random-style value depends on the stored effect id, not on codeId.
            // When that id is not -1, a codeId of 7 is reported as 10017.
            if (HighChatPreferences.getEffectId() == -1) {
                AnalyticsUtil.onEventWithParam("use_shineword", "闪字样式", "使用随机闪字");
            } else {
                AnalyticsUtil.onEventWithParam("use_shineword", "闪字样式", "1001" + codeId);
            }
            if (isGroup) {
                AnalyticsUtil.onEventWithParam("gsubsend", "群发细分消息发送数", "文字消息数");
            }
        }
    }

    /**
     * Source codes 1 to 3 map to the home, friend list and private chat entries. Any other code
     * sends nothing and reaches Assert.fail.
     */
    public static void reportCreateGroupEntry(int source) {
        switch (source) {
            case 1:
                AnalyticsUtil.onEventWithParam("creatgroup", "创建小群入口分布", "首页创建");
                break;
            case 2:
                AnalyticsUtil.onEventWithParam("creatgroup", "创建小群入口分布", "朋友列表创建");
                break;
            case 3:
                AnalyticsUtil.onEventWithParam("creatgroup", "创建小群入口分布", "私聊创建");
                break;
            default:
                Assert.fail("It should not here!");
        }
    }

    // 细分消息发送数
    public static void reportSubMessage(MsgType msgType, MessageEntity unsendMessage) {
        // Switching on a null msgType throws NullPointerException. MsgType values other than the
        // four listed send nothing.
        switch (msgType) {
            case AUDIO:
                AnalyticsUtil.onEventWithParam("submessage", "细分消息数", "语音消息数");
                break;
            case TEXT:
                // The text checks run in the order doodle, effect, emoticon, and the first match
                // wins. A text message that matches none of the three is not reported.
                if (MessageTypeChecker.isDoodleMessage(unsendMessage)) {
                    AnalyticsUtil.onEventWithParam("submessage", "细分消息数", "涂鸦消息数");
                } else if (MessageTypeChecker.isEffectMessage(unsendMessage)) {
                    AnalyticsUtil.onEventWithParam("submessage", "细分消息数", "文字消息数");
                } else if (MessageTypeChecker.isEmoticonMessage(unsendMessage)) {
                    AnalyticsUtil.onEventWithParam("submessage", "细分消息数", "表情消息数");
                }
                break;
            case IMAGE:
                AnalyticsUtil.onEventWithParam("submessage", "细分消息数", "照片消息数");
                break;
            case VIDEO:
                AnalyticsUtil.onEventWithParam("submessage", "细分消息数", "视频消息数");
                break;
        }
    }

    //群发细分消息发送数
    public static void reportGroupSubMessage(MsgType msgType, MessageEntity unsendMessage) {
        // Uses the same mapping and value texts as reportSubMessage, but under the gsubmessage key
        // and the group category.
        switch (msgType) {
            case AUDIO:
                AnalyticsUtil.onEventWithParam("gsubmessage", "群发细分消息数", "语音消息数");
                break;
            case TEXT:
                if (MessageTypeChecker.isDoodleMessage(unsendMessage)) {
                    AnalyticsUtil.onEventWithParam("gsubmessage", "群发细分消息数", "涂鸦消息数");
                } else if (MessageTypeChecker.isEffectMessage(unsendMessage)) {
                    AnalyticsUtil.onEventWithParam("gsubmessage", "群发细分消息数", "文字消息数");
                } else if (MessageTypeChecker.isEmoticonMessage(unsendMessage)) {
                    AnalyticsUtil.onEventWithParam("gsubmessage", "群发细分消息数", "表情消息数");
                }
                break;
            case IMAGE:
                AnalyticsUtil.onEventWithParam("gsubmessage", "群发细分消息数", "照片消息数");
                break;
            case VIDEO:
                AnalyticsUtil.onEventWithParam("gsubmessage", "群发细分消息数", "视频消息数");
                break;
        }
    }
    // 【转发】点击次数
    public static void reportForwardClick(MessageEntity messageEntity) {
        // Compares the entity's session type code with the single and group codes. Any other
        // session type is not reported, and a null entity throws NullPointerException.
        if (SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() == messageEntity.getSessionType()) {
            reportPrivateForward();
        } else if (SessionType.SESSION_TYPE_GROUP.getSessionTypeCode() == messageEntity.getSessionType()) {
            reportGroupForward();
        }
    }

    /**
     * Can also be called directly when the caller already knows the chat is private and has no
     * MessageEntity.
     */
    public static void reportPrivateForward() {
        AnalyticsUtil.onEventWithParam("forward", "【转发】点击次数", "私聊【转发】");
    }

    public static void reportGroupForward() {
        AnalyticsUtil.onEventWithParam("forward", "【转发】点击次数", "群聊【转发】");
    }

    /**
     * 来自与私聊界面和群聊界面
     *
     * @param messageEntity 消息
     */
    public static void reportSavePhoto(MessageEntity messageEntity) {
        // Uses the same single/group split as reportForwardClick. Other session types record
        // nothing.
        if (SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() == messageEntity.getSessionType()) {
            AnalyticsUtil.onEventWithParam("savephoto", "照片保存到手机的点击数", "私聊保存");
        } else if (SessionType.SESSION_TYPE_GROUP.getSessionTypeCode() == messageEntity.getSessionType()) {
            AnalyticsUtil.onEventWithParam("savephoto", "照片保存到手机的点击数", "群聊保存");
        }
    }

    //-------------------------------------------------------------私信界面相关上报结束------------------------------------------------------------------
    public static void reportEditEffects(String shineWordId, int filterId, boolean hasDrawWord, boolean isPic) {

        // 使用闪字
        if (!TextUtils.isEmpty(shineWordId)) {
            // Reads getCareraEffectId rather than the getEffectId used by reportSendClick. A value
            // of -1 reports the random style; otherwise shineWordId gets the 1001 prefix.
            if (HighChatPreferences.getCareraEffectId() == -1) {
                AnalyticsUtil.onEventWithParam("use_shineword", "闪字样式", "使用随机闪字");
            } else {
                AnalyticsUtil.onEventWithParam("use_shineword", "闪字样式", "1001" + shineWordId);
            }
        }

        // 使用滤镜
        if (filterId != 0) {
            // A filterId of 0 is treated as no filter and skipped. A filterId of 3 is reported as
            // 10033, and a negative id keeps its sign, so -2 gives 1003-2.
            AnalyticsUtil.onEventWithParam("use_filter", "滤镜效果", "1003" + filterId);
        }

        // 使用涂鸦
        if (hasDrawWord) {
            // Drawing is always reported with the fixed value 1002000, because no drawing style id
            // is passed in.
            AnalyticsUtil.onEventWithParam("use_drawword", "涂鸦样式", "1002000");
        }

        // 群发照片
        if (isPic) {
            AnalyticsUtil.onEventWithParam("gsubsend", "群发细分消息发送数", "照片消息数");
        }
    }

    /**
     * Differs from reportEditEffects in three ways: it also skips a shineWordId of -1, it reports
     * no drawing, and it counts a group video instead of a photo.
     */
    public static void reportMultiSendEffects(String shineWordId, int filterId, boolean isVideo) {

        // 闪字
        if (!TextUtils.isEmpty(shineWordId) && !"-1".equals(shineWordId)) {
            if (HighChatPreferences.getCareraEffectId() == -1) {
                AnalyticsUtil.onEventWithParam("use_shineword", "闪字样式", "使用随机闪字");
            } else {
                AnalyticsUtil.onEventWithParam("use_shineword", "闪字样式", "1001" + shineWordId);
            }
        }

        // 使用滤镜
        if (filterId != 0) {
            AnalyticsUtil.onEventWithParam("use_filter", "滤镜效果", "1003" + filterId);
        }

        // 群发视频
        if (isVideo) {
            AnalyticsUtil.onEventWithParam("gsubsend", "群发细分消息发送数", "视频消息数");
        }
    }

    /**
     * Sends only when isVoice is true; false does nothing.
     */
    public static void reportVoiceGroupSend(boolean isVoice) {
        // 群发语音
        if (isVoice) {
            AnalyticsUtil.onEventWithParam("gsubsend", "群发细分消息发送数", "语音消息数");
        }
    }

    //-------------------------------------------------------------添加好友开始------------------------------------------------------------------

    public static void reportAddFriendWay(int resultType) {
        // Codes 1 to 5 each map to one way of adding a friend. Other codes are ignored without any
        // failure, unlike in reportAddFriendEntrance.
        switch (resultType) {
            case 1:
                AnalyticsUtil.onEventWithParam("addfriends", "添加好友方式", "附近的人");
                break;
            case 2:
                AnalyticsUtil.onEventWithParam("addfriends", "添加好友方式", "非手机号搜索");
                break;
            case 3:
                AnalyticsUtil.onEventWithParam("addfriends", "添加好友方式", "手机号搜索");
                break;
            case 4:
                AnalyticsUtil.onEventWithParam("addfriends", "添加好友方式", "手机通讯录");
                break;
            case 5:
                AnalyticsUtil.onEventWithParam("addfriends", "添加好友方式", "扫一扫");
                break;
        }
    }

    public static void reportAddFriendEntrance(int source) {
        // Only 1 and 2 are valid. Each delegates to the matching public method, which callers can
        // also use directly.
        if (source == 1) { // 朋友界面，添加朋友
            reportAddFriendAddEntrance();
        } else if (source == 2) { // 朋友界面，新朋友
            reportAddFriendNewFriendEntrance();
        } else {
            Assert.fail("It should not here");
        }
    }

    public static void reportAddFriendSearchEntrance() {
        AnalyticsUtil.onEventWithParam("addfriends_entrance", "添加好友入口分布", "朋友界面-搜索框搜索添加");
    }

    public static void reportAddFriendNewFriendEntrance() {
        AnalyticsUtil.onEventWithParam("addfriends_entrance", "添加好友入口分布", "朋友界面-新的朋友-搜索框添加");
    }

    public static void reportAddFriendAddEntrance() {
        AnalyticsUtil.onEventWithParam("addfriends_entrance", "添加好友入口分布", "朋友界面-添加朋友-搜索框搜索添加");
    }

    public static void reportAddFriendEntranceByType(int addFriendType) {
        // Type codes 6, 9 and 10 collapse into one group-chat value, while 1, 7 and 8 each have
        // their own value. Any other code, including 2 to 5, sends nothing.
        if (addFriendType == 1) {
            AnalyticsUtil.onEventWithParam("addfriends_entrance", "添加好友入口分布", "朋友界面-附近的人添加");
        } else if (addFriendType == 7) {
            AnalyticsUtil.onEventWithParam("addfriends_entrance", "添加好友入口分布", "朋友界面-添加朋友-手机通讯录好友添加");
        } else if (addFriendType == 8) {
            AnalyticsUtil.onEventWithParam("addfriends_entrance", "添加好友入口分布", "朋友界面-新的朋友-手机联系人添加");
        } else if (addFriendType == 6 || addFriendType == 9
                || addFriendType == 10) {
            AnalyticsUtil.onEventWithParam("addfriends_entrance","添加好友入口分布","群聊非好友添加");
        }
    }

    //-------------------------------------------------------------添加好友结束------------------------------------------------------------------

    //-------------------------------------------------------------语音、视频引导上报开始------------------------------------------------------------------

    // 启动页视频
    public static void reportStartPageVideo(boolean click) {
        // A click value of true reports playing the video; false reports skipping it.
        AnalyticsUtil.onEventWithParam("startPageVideo", "启动页视频", click ? "播放视频" : "跳过视频");
    }

    // 发现页入口点击
    public static void reportDiscoverClick(final ChatTypes.ChatEntryType chatEntryType) {
        // Only NEAR_BY and ANONYMITY_CHAT are reported and other entry types fall through
        // silently. A null type throws NullPointerException.
        switch (chatEntryType) {
            case NEAR_BY:
                AnalyticsUtil.onEventWithParam("dispg_click", "发现页入口点击", "附近的人");
                break;
            case ANONYMITY_CHAT:
                AnalyticsUtil.onEventWithParam("dispg_click", "发现页入口点击", "匿名聊天");
                break;
        }
    }

    //-------------------------------------------------------------语音、视频引导结束------------------------------------------------------------------

    //-------------------------------------------------------------匿名交谈上报开始------------------------------------------------------------------

    //匿名聊天设置页面及交互
    public static void reportAnonymousChatSwitch(boolean open) {
        // 匿名聊天开关
        AnalyticsUtil.onEventWithParam("omgtalk_settings", "匿名聊天开关", open ? "开" : "关");
    }

    //匿名聊天设置页面及交互
    public static void reportLocationSwitch(boolean open) {
        // 定位开关
        AnalyticsUtil.onEventWithParam("omgtalk_settings", "定位开关", open ? "开" : "关");
    }

    //匿名聊天设置页面及交互
    public static void reportTalkTarget(String target) {
        // 交谈对象
        if ("f".equals(target)) {
            // The codes f, m and n are matched with the constant first in equals, so a null target
            // reaches Assert.fail instead of throwing.
            AnalyticsUtil.onEventWithParam("omgtalk_settings", "交谈对象", "女");
        } else if ("m".equals(target)) {
            AnalyticsUtil.onEventWithParam("omgtalk_settings", "交谈对象", "男");
        } else if ("n".equals(target)) {
            AnalyticsUtil.onEventWithParam("omgtalk_settings", "交谈对象", "不限");
        } else {
            Assert.fail("It should not here.");
        }
    }

    //匿名聊天设置页面及交互
    public static void reportAgeDistribution(final int fromAge, final int toAge) {
        // 年龄分布
        if (toAge >= 41) {
            // Buckets are checked from the highest down, and each bucket that overlaps the range
            // sends its own event. A range of 25 to 35 sends 31-40 then 21-30, and 18 to 45 sends
            // four events. The top bucket looks only at toAge.
            AnalyticsUtil.onEventWithParam("omgtalk_settings", "年龄分布", "41-50+");
        }

        if (toAge >= 31 && fromAge <= 40) {
            AnalyticsUtil.onEventWithParam("omgtalk_settings", "年龄分布", "31-40");
        }

        if (toAge >= 21 && fromAge <= 30) {
            AnalyticsUtil.onEventWithParam("omgtalk_settings", "年龄分布", "21-30");
        }

        if (toAge >= 11 && fromAge <= 20) {
            AnalyticsUtil.onEventWithParam("omgtalk_settings", "年龄分布", "11-20");
        }

        // A reversed range such as 35 to 25 sends nothing, because every bucket test fails for it.
        if (toAge >= 0 && fromAge <= 10) {
            AnalyticsUtil.onEventWithParam("omgtalk_settings", "年龄分布", "0-10");
        }
    }

    //匿名聊天设置页面及交互
    public static void reportAvatarChange(ChatTypes.ImageSourceType type) {
        // 头像修改
        switch (type) {
            // Enum values not listed here reach the empty default and send nothing. A null type
            // throws NullPointerException.
            case DEFAULT:
                AnalyticsUtil.onEventWithParam("omgtalk_settings", "头像修改", "默认图");
                break;
            case TAKE_PHOTO:
                AnalyticsUtil.onEventWithParam("omgtalk_settings", "头像修改", "拍照");
                break;
            case ALBUM:
                AnalyticsUtil.onEventWithParam("omgtalk_settings", "头像修改", "相册");
                break;
            case CANCEL:
                AnalyticsUtil.onEventWithParam("omgtalk_settings", "头像修改", "取消");
                break;
            default:
                break;
        }
    }

    /**
     * event_name is passed through unchanged as the value, so the caller decides the exact text.
     */
    public static void reportAnonymousChatPage(String event_name) {
        AnalyticsUtil.onEventWithParam("omgtalkpg_act", "匿名聊天页面行为", event_name);
    }

    //-------------------------------------------------------------匿名交谈上报结束------------------------------------------------------------------

    //-------------------------------------------------------------匿名注册上报开始------------------------------------------------------------------
    public static void reportRegisterBounced() {
        // Shares its key and category with reportRegisterBouncedSkip; only the value differs,
        // being the button text here and X there.
        AnalyticsUtil.onEventWithParam("registerpg_bounced_act", "注册完成“认领cp小伙伴”弹框行为","“认领cp小伙伴”");
    }

    public static void reportRegisterBouncedSkip() {
        AnalyticsUtil.onEventWithParam("registerpg_bounced_act", "注册完成“认领cp小伙伴”弹框行为","X");
    }
    //-------------------------------------------------------------匿名注册上报结束------------------------------------------------------------------

    //-------------------------------------------------------------闪聊相关上报开始------------------------------------------------------------------
    public static void reportWheeAnonymousTab() {
        // Shares the wheepg_act key and category with reportWheeCpTab; only the value differs.
        AnalyticsUtil.onEventWithParam("wheepg_act", "闪聊tab页面点击","匿名聊天");
    }

    public static void reportWheeCpTab() {
        AnalyticsUtil.onEventWithParam("wheepg_act", "闪聊tab页面点击","CP认领");
    }
    //-------------------------------------------------------------闪聊相关上报结束------------------------------------------------------------------

    //-------------------------------------------------------------设置页面相关上报开始------------------------------------------------------------------
    public static void reportCpSettings(boolean open) {
        // An open value of true sends 开; false sends 关.
        AnalyticsUtil.onEventWithParam("settings_act", "CP认领",open ? "开" : "关");
    }
    //-------------------------------------------------------------设置页面相关上报结束------------------------------------------------------------------


}
