/*
 * Converts protobuf objects received from the server (user info, single, anonymous and group
 * messages, events, invitations and session types) into the app's local entity beans. Every method
 * is static and shares no state, so they can be called in any order. The three message converters
 * follow the same path: copy the meta fields, decompress the body through inflateOrEmpty, let the
 * MsgType build the typed body, then decide whether a notification is hidden. Anonymous messages
 * also store both users as JSON strings, which constructAnonymityMessageUserInfo later parses back
 * into a UserInfo.
 */
package com.prirara.msg.protobuf.helper;

import android.text.TextUtils;

import com.prirara.msg.db.entity.AnonymityMessageEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.InvitationEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.event.EventEntity;
import com.prirara.msg.event.EventType;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.SysNotificationBody;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.utils.CommonUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类专门处理从protobuf中解析出来的数据示例,
 * 将这些Protobuf的Object转化为Java的Bean类
 */

public class ProtoBuf2JavaBean {

    /**
     * Copies the profile fields one to one, then derives the initial used for sorting from the
     * name the user is most likely to see.
     */
    public static UserEntity getUserEntity(User.UserInfo userInfo) {
        UserEntity userEntity = new UserEntity();
        userEntity.setPeerId(userInfo.getUserId());
        userEntity.setMainName(userInfo.getUserName());
        userEntity.setNickName(userInfo.getUserNickName());
        userEntity.setAvatar(userInfo.getAvatarUrl());
        userEntity.setGender(userInfo.getUserGender());
        userEntity.setBirthday(userInfo.getBirthday());
        userEntity.setPhone(userInfo.getMobile());
        userEntity.setEmail(userInfo.getEmail());
        userEntity.setAcctLevel(userInfo.getLevel());
        userEntity.setPhotoUrl(userInfo.getPhotoUrl());
        userEntity.setRemark(userInfo.getRemark());
        userEntity.setBackGroundColor(userInfo.getBackgroudColor());
        userEntity.setAge(userInfo.getAge());
        // The report time arrives as a long and is narrowed to int, so any value above the int
        // range loses its high bits.
        userEntity.setReportTimes((int) userInfo.getReportTime());
        userEntity.setSignature(userInfo.getSignature());
        userEntity.setVip(userInfo.getIsVip());
        // Picks the remark first, then the nickname, then the main name. For example, an empty
        // remark with nickname "Kiki" spells "Kiki".
        String spellName = !TextUtils.isEmpty(userEntity.getRemark()) ? userEntity.getRemark()
                :  (!TextUtils.isEmpty(userEntity.getNickName())?userEntity.getNickName():userEntity.getMainName());
        userEntity.setInitial(CommonUtil.converterToFirstSpell(spellName));
        return userEntity;
    }

    public static MessageEntity getMessageEntity(Message.MsgInfo msgInfo) {
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setCreated(msgInfo.getMsgMeta().getCreatedAt());
        messageEntity.setServerTime(msgInfo.getMsgMeta().getCreatedAt());
        messageEntity.setFromId(msgInfo.getFromId());
        int msgType = msgInfo.getMsgData().getMsgTypeValue();
        messageEntity.setMsgType(MsgType.valueOf(msgType));
        // 在这里用户解析gzip的内容
        String rawContent = inflateOrEmpty(msgInfo.getMsgData().getMsgBody().toByteArray());
        // The type number decides which body class parses the decompressed JSON, so the body
        // always matches the stored msgType.
        messageEntity.setMessageBody(MsgType.valueOf(msgType).createMessageBody(rawContent));
        messageEntity.setMsgId(msgInfo.getMsgMeta().getMsgId());
        messageEntity.setLocalMsgId(msgInfo.getMsgMeta().getLocalMsgId());
        messageEntity.setIsResend(msgInfo.getMsgMeta().getIsResend() ? MsgSendType.USER_RESEND : MsgSendType.FIRST_SEND);
        // All three message converters set this same fixed status code, so a change here must be
        // made in each of them.
        messageEntity.setStatus(3);
        messageEntity.setToId(msgInfo.getToId());
        // The cast holds only if createMessageBody returns a SysNotificationBody for
        // SYSNOTIFICATION. optInt yields 0 when no_bubble is missing, so only an explicit 1 marks
        // the message as displayed.
        if (messageEntity.getMsgType() == MsgType.SYSNOTIFICATION && ((SysNotificationBody)messageEntity.getMessageBody()).getExt().optInt("no_bubble") == 1)
            messageEntity.setIsDisplayed(1);
        return messageEntity;
    }

    /**
     * Mirrors getMessageEntity and adds two things: ANONYREMOVE messages are marked displayed, and
     * both parties' anonymous profiles are saved as JSON.
     */
    public static AnonymityMessageEntity getAnonymityMessageEntity(Message.MsgInfo msgInfo) {
        AnonymityMessageEntity messageEntity = new AnonymityMessageEntity();
        messageEntity.setCreated(msgInfo.getMsgMeta().getCreatedAt());
        messageEntity.setServerTime(msgInfo.getMsgMeta().getCreatedAt());
        messageEntity.setFromId(msgInfo.getFromId());
        int msgType = msgInfo.getMsgData().getMsgTypeValue();
        messageEntity.setMsgType(MsgType.valueOf(msgType));
        // 在这里用户解析gzip的内容
        String rawContent = inflateOrEmpty(msgInfo.getMsgData().getMsgBody().toByteArray());
        messageEntity.setMessageBody(MsgType.valueOf(msgType).createMessageBody(rawContent));
        messageEntity.setMsgId(msgInfo.getMsgMeta().getMsgId());
        messageEntity.setLocalMsgId(msgInfo.getMsgMeta().getLocalMsgId());
        messageEntity.setIsResend(msgInfo.getMsgMeta().getIsResend() ? MsgSendType.USER_RESEND : MsgSendType.FIRST_SEND);
        messageEntity.setStatus(3);
        messageEntity.setToId(msgInfo.getToId());
        if (messageEntity.getMsgType() == MsgType.SYSNOTIFICATION && ((SysNotificationBody)messageEntity.getMessageBody()).getExt().optInt("no_bubble") == 1)
            messageEntity.setIsDisplayed(1);
        // This runs after the no_bubble check, so an ANONYREMOVE message is marked displayed
        // whatever its ext holds.
        if (messageEntity.getMsgType() == MsgType.ANONYREMOVE) {
            messageEntity.setIsDisplayed(1);
        }
        // The JSON keys written below are the same ones constructAnonymityMessageUserInfo reads,
        // so renaming a key here breaks that parse.
        User.UserInfo fromUserInfo = msgInfo.getFromUserInfo();
        User.UserInfo toUserInfo = msgInfo.getToUserInfo();
        JSONObject fromUserJson = new JSONObject();
        JSONObject toUserJson = new JSONObject();
        try {
            fromUserJson.put("id", fromUserInfo.getUserId());
            fromUserJson.put("avatar", fromUserInfo.getAnonymousAvatarUrl());
            fromUserJson.put("tag_name", fromUserInfo.getAnonymousNickName());
            fromUserJson.put("username", fromUserInfo.getAnonymousUserName());
            // Gender 1 becomes "m" and every other value becomes "f". Parsed back, "f" turns into
            // 2, so a gender of 0 comes back as 2.
            fromUserJson.put("gender", fromUserInfo.getUserGender() == 1 ? "m" : "f");
            fromUserJson.put("birthday", fromUserInfo.getBirthday());
            fromUserJson.put("distance", fromUserInfo.getAnonymousDistance());
            fromUserJson.put("lucky_color", fromUserInfo.getBackgroudColor());

            toUserJson.put("id", toUserInfo.getUserId());
            toUserJson.put("avatar", toUserInfo.getAnonymousAvatarUrl());
            toUserJson.put("tag_name", toUserInfo.getAnonymousNickName());
            toUserJson.put("username", toUserInfo.getAnonymousUserName());
            toUserJson.put("gender", toUserInfo.getUserGender() == 1 ? "m" : "f");
            toUserJson.put("birthday", toUserInfo.getBirthday());
            toUserJson.put("distance", toUserInfo.getAnonymousDistance());
            toUserJson.put("lucky_color", toUserInfo.getBackgroudColor());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The receiver's profile goes into userInfo and the sender's into peerInfo. A put failure
        // leaves the JSON partly filled rather than aborting the message.
        messageEntity.setUserInfo(toUserJson.toString());
        messageEntity.setPeerInfo(fromUserJson.toString());
        return messageEntity;
    }

    /**
     * Rebuilds an anonymous UserInfo from the JSON stored by getAnonymityMessageEntity. The user
     * id comes from the argument, not from the stored "id" key.
     */
    public static User.UserInfo constructAnonymityMessageUserInfo(long userId, String userInfo){
        User.UserInfo userInfo1 = null;
        try {
            JSONObject userInfoJson = new JSONObject(userInfo);
            // getString throws when avatar, username, tag_name or birthday is missing. The builder
            // is then never reached and the method returns null.
            String avatar = userInfoJson.getString("avatar");
            String username = userInfoJson.getString("username");
            String nickname = userInfoJson.getString("tag_name");
            String birthday = userInfoJson.getString("birthday");
            int lucky_color = userInfoJson.optInt("lucky_color");
            // A missing distance becomes -1, while a missing lucky_color becomes 0 through optInt.
            float  distance = (float)userInfoJson.optDouble("distance",-1);
            int gender;
            // Only the exact string "m" maps to 1. A missing gender gives an empty string and
            // falls through to 2.
            if(userInfoJson.optString("gender").equals("m")){
                gender = 1;
            }else{
                gender = 2;
            }
            userInfo1 = User.UserInfo.newBuilder().setUserId(userId).setBirthday(birthday)
                    .setBackgroudColor(lucky_color).setUserGender(gender).
                            setAnonymousAvatarUrl(avatar).setAnonymousNickName(nickname)
                            .setAnonymousDistance(distance).setAnonymousUserName(username).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null signals that a required key was missing, so callers must check the result before
        // using it.
        return userInfo1;
    }

    /**
     * 获取群消息的消息。（与一般消息内容格式差不多，只是将userId变成了groupId
     * @param groupMsg 群消息实体
     */
    public static GroupMessageEntity getGroupMessageEntity(Message.GroupMsgInfo groupMsg) {
        // Group messages take the same path as single messages, but they store a groupId in place
        // of toId.
        GroupMessageEntity groupMessageEntity = new GroupMessageEntity();
        groupMessageEntity.setCreated(groupMsg.getMsgMeta().getCreatedAt());
        groupMessageEntity.setServerTime(groupMsg.getMsgMeta().getCreatedAt());
        groupMessageEntity.setFromId(groupMsg.getFromId());
        int msgType = groupMsg.getMsgData().getMsgTypeValue();
        groupMessageEntity.setMsgType(MsgType.valueOf(msgType));
        // 在这里用户解析gzip的内容
        String rawContent = inflateOrEmpty(groupMsg.getMsgData().getMsgBody().toByteArray());
        groupMessageEntity.setMessageBody(MsgType.valueOf(msgType).createMessageBody(rawContent));
        groupMessageEntity.setMsgId(groupMsg.getMsgMeta().getMsgId());
        groupMessageEntity.setLocalMsgId(groupMsg.getMsgMeta().getLocalMsgId());
        groupMessageEntity.setIsResend(groupMsg.getMsgMeta().getIsResend() ? MsgSendType.USER_RESEND : MsgSendType.FIRST_SEND);
        groupMessageEntity.setStatus(3);
        groupMessageEntity.setGroupId(groupMsg.getGroupId());
        // NOTIFICATION_GROUP is cast to SysNotificationBody as well, so its createMessageBody must
        // return that type or this line throws.
        if(groupMessageEntity.getMsgType() == MsgType.SYSNOTIFICATION || groupMessageEntity.getMsgType() == MsgType.NOTIFICATION_GROUP) {
            if (((SysNotificationBody) groupMessageEntity.getMessageBody()).getExt().optInt("no_bubble") == 1)
                groupMessageEntity.setIsDisplayed(1);
        }
        return groupMessageEntity;
    }

    public static EventEntity getEventEntity(Event.EventInfo eventInfo) {
        EventEntity eventEntity = new EventEntity();
        // The protobuf enum's number is mapped to the local EventType, so both enums must share
        // their numbering.
        eventEntity.setEventType(EventType.valueOf(eventInfo.getEventType().getNumber()));
        eventEntity.setFromId(eventInfo.getFromId());
        eventEntity.setToId(eventInfo.getToId());
        if (eventInfo.getEventData() != null) {
            try {
                // Empty event data leaves the body null instead of failing on an empty JSON parse.
                if (eventInfo.getEventData().size() > 0) {
                    // The bytes are decoded with the platform default charset. Text that is not
                    // JSON lands in the catch below and also yields a null body.
                    eventEntity.setEventBody(new JSONObject(new String(eventInfo.getEventData().toByteArray())));
                } else {
                    eventEntity.setEventBody(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                eventEntity.setEventBody(null);
            }
        }
        return eventEntity;
    }

    public static InvitationEntity getInvitationEntity(User.UserInfo userInfo, String description) {
        InvitationEntity invitationEntity = new InvitationEntity();
        invitationEntity.setAvatar(userInfo.getAvatarUrl());
        invitationEntity.setGender(userInfo.getUserGender());
        // The invitation time is the current wall clock in seconds since the epoch, truncated to
        // int.
        invitationEntity.setInvitedAt((int)(new Date().getTime()/1000));
        invitationEntity.setNickname(userInfo.getUserNickName());
        // Every new invitation starts in the INVITED state. The given description becomes the
        // reason, and the user's signature becomes the description.
        invitationEntity.setStatus(InvitationEntity.InvitationStatus.INVITED.getValue());
        invitationEntity.setPeerId(userInfo.getUserId());
        invitationEntity.setUsername(userInfo.getUserName());
        invitationEntity.setReason(description);
        invitationEntity.setBirthday(userInfo.getBirthday());
        invitationEntity.setLuckyColor(userInfo.getBackgroudColor());
        invitationEntity.setDescription(userInfo.getSignature());
        return invitationEntity;
    }

    /**
     * 这里暂时只考虑了单聊和群聊
     */
    public static int getJavaSessionType(Message.SessionType type) {
        // Only GROUP and SINGLE have local codes. Any other protobuf value maps to the unknown
        // session type.
        switch (type) {
            case GROUP:
                return SessionType.SESSION_TYPE_GROUP.getSessionTypeCode();
            case SINGLE:
                return SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode();
            default:
                return SessionType.SESSION_TYPE_UNKNOWN.getSessionTypeCode();
        }
    }

    /**
     * The inflater can return null. When it does, an empty "body" and "ext" document is used
     * instead, so createMessageBody still gets JSON with both keys and the no_bubble check can read
     * the ext object.
     */
    private static String inflateOrEmpty(byte[] body) {
        // When decompression gives no text, the fallback keeps createMessageBody and the no_bubble
        // checks working on an empty body.
        String rawContent = CommonUtil.inflater(body);
        if (rawContent == null) {
            JSONObject raw = new JSONObject();
            try {
                raw.put("body", new JSONObject());
                raw.put("ext", new JSONObject());
                // rawContent is assigned only after both puts succeed. If one throws, the method
                // still returns null.
                rawContent = raw.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rawContent;
    }
}
