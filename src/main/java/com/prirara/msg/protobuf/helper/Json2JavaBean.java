/*
 * Turns server JSON for messages, recent sessions, users and contacts into the app's database
 * entities. Message parsers read from_id and to_id or group_id, then the msg_meta and msg_data
 * objects, decode msg_body and build a body for the message type. List helpers loop over JSON
 * arrays and feed the session builders, which attach unread messages and the last message id.
 * Single and group sessions are dropped when DBInterface or IMGroupManager does not know the peer,
 * while anonymous sessions are merged into any session IMSessionManager already holds. The Ack
 * variants keep only ids and skip body decoding.
 */
package com.prirara.msg.protobuf.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.AnonymityMessageEntity;
import com.prirara.msg.db.entity.AnonymityUserEntity;
import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.SysNotificationBody;
import com.prirara.msg.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 2 bean
 */
public class Json2JavaBean {
    /**
     * Builds a one-to-one message. Any JSONException from a missing or mistyped key makes it
     * return null instead of a partial entity, while other runtime exceptions, such as malformed
     * Base64 in the body, propagate to the caller.
     */
    public static MessageEntity getMsgEntity(JSONObject json, long loginId) {
        MessageEntity msgEntity = new MessageEntity();
        try {
            msgEntity.setFromId(json.getLong("from_id"));
            msgEntity.setToId(json.getLong("to_id"));
            JSONObject messageMeta = json.getJSONObject("msg_meta");

            msgEntity.setMsgId(messageMeta.getLong("msg_id"));
            msgEntity.setCreated(messageMeta.getLong("created_at"));
            // created_at fills both the creation time and the server time, so the two are equal
            // for every message parsed here.
            msgEntity.setServerTime(messageMeta.getLong("created_at"));
            msgEntity.setLocalMsgId(messageMeta.getLong("local_msg_id"));
            // is_resend must be present, because getBoolean throws when it is absent and the whole
            // message then becomes null.
            msgEntity.setIsResend(messageMeta.getBoolean("is_resend") ? MsgSendType
                    .USER_RESEND : MsgSendType.FIRST_SEND);

            JSONObject messageData = json.getJSONObject("msg_data");

            // The type has to be set before the body is built, since createMessageBody is chosen
            // by it.
            msgEntity.setMsgType(MsgType.valueOf(messageData.getInt("msg_type")));
            msgEntity.setStatus(3);
            // Runs after the from and to ids are set, because isSend compares them with loginId
            // and the session key depends on that direction.
            msgEntity.buildSessionKey(msgEntity.isSend(loginId));
            // msg_body is Base64 text, and the decoded bytes go through CommonUtil.inflater to
            // give the string that the message type parses.
            String decryptedBody = CommonUtil.inflater(Base64.decode(messageData.getString("msg_body")
                    .getBytes(), Base64.DEFAULT));
            msgEntity.setMessageBody(msgEntity.getMsgType().createMessageBody(decryptedBody));

            if (msgEntity.getMsgType() == MsgType.SYSNOTIFICATION) {
                //判断不显示气泡消息
                int noBubble = ((SysNotificationBody) msgEntity.getMessageBody()).getExt().optInt("no_bubble"); // 不显示气泡
                if (noBubble == 1) {
                    msgEntity.setIsDisplayed(1);
                }
            }
            // Reached only on the success path, so a failed parse never carries this flag.
            msgEntity.setIsCached(1);
        } catch (JSONException e) {
            msgEntity = null;
        }
        return msgEntity;
    }

    /**
     * Same steps as getMsgEntity but for a group message, keyed by group_id instead of to_id,
     * returning the GroupMessageEntity through the MessageEntity type.
     */
    public static MessageEntity getGroupMsgEntity(JSONObject json, long loginId) {
        GroupMessageEntity msgEntity = new GroupMessageEntity();
        try {
            msgEntity.setFromId(json.getLong("from_id"));
            msgEntity.setGroupId(json.getLong("group_id"));
            JSONObject messageMeta = json.getJSONObject("msg_meta");

            msgEntity.setMsgId(messageMeta.getLong("msg_id"));
            msgEntity.setCreated(messageMeta.getLong("created_at"));
            msgEntity.setServerTime(messageMeta.getLong("created_at"));
            msgEntity.setLocalMsgId(messageMeta.getLong("local_msg_id"));
            msgEntity.setIsResend(messageMeta.getBoolean("is_resend") ? MsgSendType
                    .USER_RESEND : MsgSendType.FIRST_SEND);

            JSONObject messageData = json.getJSONObject("msg_data");

            msgEntity.setMsgType(MsgType.valueOf(messageData.getInt("msg_type")));
            msgEntity.setStatus(3);
            msgEntity.buildSessionKey(msgEntity.isSend(loginId));
            String decryptedBody = CommonUtil.inflater(Base64.decode(messageData.getString("msg_body")
                    .getBytes(), Base64.DEFAULT));
            msgEntity.setMessageBody(msgEntity.getMsgType().createMessageBody(decryptedBody));
            // Group notifications honour no_bubble too. Both types are cast to
            // SysNotificationBody, so a body of another class would throw ClassCastException,
            // which is not caught here.
            if (msgEntity.getMsgType() == MsgType.SYSNOTIFICATION || msgEntity.getMsgType() == MsgType.NOTIFICATION_GROUP) {
                //判断是否不显示气泡消息
                int noBubble = ((SysNotificationBody) msgEntity.getMessageBody()).getExt().optInt("no_bubble"); // 不显示气泡
                if (noBubble == 1) {
                    msgEntity.setIsDisplayed(1);
                }
            }

            msgEntity.setIsCached(1);
        } catch (JSONException e) {
            msgEntity = null;
        }
        return msgEntity;
    }

    /**
     * Anonymous variant: myInfo and otherInfo are stored on each message exactly as passed in.
     */
    public static AnonymityMessageEntity getAnonymityMsgEntity(JSONObject json, long loginId, String myInfo, String
            otherInfo) {
        AnonymityMessageEntity msgEntity = new AnonymityMessageEntity();
        try {
            msgEntity.setFromId(json.getLong("from_id"));
            msgEntity.setToId(json.getLong("to_id"));
            JSONObject messageMeta = json.getJSONObject("msg_meta");
            msgEntity.setMsgId(messageMeta.getLong("msg_id"));

            msgEntity.setCreated(messageMeta.getLong("created_at"));
            msgEntity.setServerTime(messageMeta.getLong("created_at"));
            msgEntity.setLocalMsgId(messageMeta.getLong("local_msg_id"));
            msgEntity.setIsResend(messageMeta.getBoolean("is_resend") ? MsgSendType
                    .USER_RESEND : MsgSendType.FIRST_SEND);

            JSONObject messageData = json.getJSONObject("msg_data");
            msgEntity.setMsgType(MsgType.valueOf(messageData.getInt("msg_type")));
            msgEntity.setStatus(3);
            msgEntity.buildSessionKey(msgEntity.isSend(loginId));
            String decryptedBody = CommonUtil.inflater(Base64.decode(messageData.getString("msg_body")
                    .getBytes(), Base64.DEFAULT));
            msgEntity.setMessageBody(msgEntity.getMsgType().createMessageBody(decryptedBody));
            if (msgEntity.getMsgType() == MsgType.SYSNOTIFICATION) {
                //判断不显示气泡消息
                int noBubble = ((SysNotificationBody) msgEntity.getMessageBody()).getExt().optInt("no_bubble"); // 不显示气泡
                if (noBubble == 1) {
                    msgEntity.setIsDisplayed(1);
                }
            }

            // Checked separately from the notification branch, so an ANONYREMOVE message is always
            // flagged as displayed, with no look at its ext.
            if (msgEntity.getMsgType() == MsgType.ANONYREMOVE) {
                msgEntity.setIsDisplayed(1);
            }
            msgEntity.setIsCached(1);
            msgEntity.setUserInfo(myInfo);
            msgEntity.setPeerInfo(otherInfo);
        } catch (JSONException e) {
            msgEntity = null;
        }
        return msgEntity;
    }

    /**
     * Lighter parser: it reads the login id from IMLoginManager itself and leaves local id,
     * resend, displayed and cached at their defaults.
     */
    public static MessageEntity parseMessageEntity(JSONObject json) {
        MessageEntity messageEntity = new MessageEntity();
        try {
            long loginId = IMLoginManager.instance().getLoginId();
            // from_id and to_id are read with getLong here, as in the other parsers.
            messageEntity.setFromId(json.getLong("from_id"));
            messageEntity.setToId(json.getLong("to_id"));

            JSONObject messageMeta = json.getJSONObject("msg_meta");
            messageEntity.setMsgId(messageMeta.getLong("msg_id"));
            messageEntity.setCreated(messageMeta.getLong("created_at"));
            messageEntity.setServerTime(messageMeta.getLong("created_at"));

            JSONObject messageData = json.getJSONObject("msg_data");
            messageEntity.setMsgType(MsgType.valueOf(messageData.getInt("msg_type")));
            String decryptedBody = CommonUtil.inflater(Base64.decode(messageData.getString("msg_body")
                    .getBytes(), Base64.DEFAULT));
            messageEntity.setMessageBody(messageEntity.getMsgType().createMessageBody(decryptedBody));
            // Status and session key are set after the body here, unlike the other parsers. The
            // key still has the from and to ids it needs, because they are set first.
            messageEntity.setStatus(3);
            messageEntity.buildSessionKey(messageEntity.isSend(loginId));
        } catch (JSONException e) {
            messageEntity = null;
        }
        return messageEntity;
    }


    /**
     * Keeps one entry per array element, in order, including null for elements that failed to
     * parse, so callers must null-check entries. A non-object element makes getJSONObject throw
     * and aborts the whole list.
     */
    public static List<MessageEntity> getMsgEntityList(JSONArray msgArray, long loginId) throws JSONException {
        List<MessageEntity> messageEntityList = new ArrayList<>();
        for (int j = 0; j < msgArray.length(); j++) {
            MessageEntity messageEntity = getMsgEntity(msgArray.getJSONObject(j), loginId);
            messageEntityList.add(messageEntity);
        }
        return messageEntityList;
    }

    /**
     * Each parsed group message passes through handleGroupNotificationMessage and is kept only
     * when that returns true. A failed parse yields null, which fails the instanceof test and is
     * dropped, so this list holds no null entries.
     */
    public static List<MessageEntity> getGroupMsgEntityList(JSONArray msgArray, long loginId) throws JSONException {
        List<MessageEntity> messageEntityList = new ArrayList<>();
        for (int j = 0; j < msgArray.length(); j++) {
            MessageEntity messageEntity = getGroupMsgEntity(msgArray.getJSONObject(j), loginId);
            if (messageEntity instanceof GroupMessageEntity && IMGroupMessageManager.instance().handleGroupNotificationMessage(
                    (GroupMessageEntity) messageEntity)) {
                messageEntityList.add(messageEntity);
            }
        }
        return messageEntityList;
    }

    /**
     * Like getMsgEntityList, null entries are kept, and every message gets the same myInfo and
     * otherInfo strings.
     */
    public static List<MessageEntity> getAnonymityMsgEntityList(JSONArray msgArray, long loginId, String myInfo,
                                                                String
                                                                        otherInfo) throws JSONException {
        List<MessageEntity> messageEntityList = new ArrayList<>();
        for (int j = 0; j < msgArray.length(); j++) {
            MessageEntity messageEntity = getAnonymityMsgEntity(msgArray.getJSONObject(j), loginId, myInfo, otherInfo);
            messageEntityList.add(messageEntity);
        }
        return messageEntityList;
    }

    /**
     * Returns null when the peer user is not in the local database. In that case msg_list and the
     * anonymous info are never read.
     */
    public static SessionEntity getSessionEntity(JSONObject json, long login_id) throws JSONException,
            IllegalArgumentException, DBInitialFailedException {
        SessionEntity sessionEntity = new SessionEntity();
        DBInterface dbInterface = DBInterface.instance();
        sessionEntity.setCreated(0);
        // A missing updated_time or peer_id defaults to 0 instead of failing.
        sessionEntity.setUpdated(json.optLong("updated_time", 0));

        sessionEntity.setSessionType(SessionType.SESSION_TYPE_SINGLE);
        long peerId = json.optLong("peer_id", 0);
        sessionEntity.setPeerId(peerId);
        UserEntity user = dbInterface.getUserByPeerId(peerId);
        if (null == user) {
            sessionEntity = null;
        } else {
            sessionEntity.setPeerAbs(user);
            sessionEntity.setSessionKey(EntityChangeEngine.getSessionKey(peerId, SessionType
                    .SESSION_TYPE_SINGLE.getSessionTypeCode()));

            // msg_list must be present, because getJSONArray throws JSONException when it is
            // missing, and that exception reaches the list-level caller.
            JSONArray msgArray = json.getJSONArray("msg_list");
            if (null != msgArray) {
                // Parsed with getMsgEntityList, so entries can be null.
                List<MessageEntity> messageEntityList = getMsgEntityList(msgArray, login_id);
                if (!messageEntityList.isEmpty() && messageEntityList.size() > 0) {
                    sessionEntity.setUnreadMessageEntities(messageEntityList);
                    // The last array element decides lastUpdateMsgId. For example, ids 101, 104,
                    // 105 give 105, but if the last element failed to parse (null) or has id 0,
                    // lastUpdateMsgId stays unset even though earlier messages are valid.
                    MessageEntity lastMsg = messageEntityList.get(messageEntityList.size() - 1);
                    if (lastMsg != null && lastMsg.getMsgId() > 0) {
                        sessionEntity.setLastUpdateMsgId(lastMsg.getMsgId());
                    }
                }
            }

            // The anonymous user and peer descriptions are optional. They are stored as the
            // toString() of parsed AnonymityUserEntity objects and skipped when absent or
            // unparsable.
            JSONObject anonymity_user_info = json.optJSONObject("anonymous_user_info");
            if (anonymity_user_info != null) {
                AnonymityUserEntity myInfo = AnonymityUserEntity.parseAnonymousEntityFromRecentJson
                        (anonymity_user_info);
                if (myInfo != null) {
                    sessionEntity.setUserInfo(myInfo.toString());
                }
            }

            JSONObject anonymity_peer_info = json.optJSONObject("anonymous_peer_info");
            if (anonymity_peer_info != null) {
                AnonymityUserEntity peerInfo = AnonymityUserEntity.parseAnonymousEntityFromRecentJson
                        (anonymity_peer_info);
                if (peerInfo != null) {
                    sessionEntity.setPeerInfo(peerInfo.toString());
                }
            }
        }
        return sessionEntity;
    }


    /**
     * Messages are parsed and run through the group notification handler before the group lookup.
     * That work is therefore done even when the method then returns null because IMGroupManager
     * does not know the group.
     */
    public static SessionEntity getGroupSessionEntity(JSONObject json, long loginId) throws JSONException,
            IllegalArgumentException, DBInitialFailedException {
        SessionEntity sessionEntity = new SessionEntity();
        sessionEntity.setCreated(0);
        sessionEntity.setUpdated(json.optLong("updated_time", 0));

        sessionEntity.setSessionType(SessionType.SESSION_TYPE_GROUP);
        long peerId = json.optLong("group_id", 0);
        sessionEntity.setPeerId(peerId);
        sessionEntity.setSessionKey(EntityChangeEngine.getSessionKey(peerId, SessionType
                .SESSION_TYPE_GROUP.getSessionTypeCode()));

        JSONArray msgArray = json.getJSONArray("msg_list");
        if (null != msgArray) {
            List<MessageEntity> messageEntityList = getGroupMsgEntityList(msgArray, loginId);
            if (!messageEntityList.isEmpty() && messageEntityList.size() > 0) {
                sessionEntity.setUnreadMessageEntities(messageEntityList);
                MessageEntity lastMsg = messageEntityList.get(messageEntityList.size() - 1);
                if (lastMsg != null && lastMsg.getMsgId() > 0) {
                    sessionEntity.setLastUpdateMsgId(lastMsg.getMsgId());
                }
            }
        }

        GroupEntity groupEntity = IMGroupManager.instance().getGroup(peerId);
        if (null != groupEntity) {
            sessionEntity.setPeerAbs(groupEntity);
            // The session colour is taken from the group's lucky colour.
            sessionEntity.setColor(groupEntity.getGroupLuckColor());
        } else {
            sessionEntity = null;
        }
        return sessionEntity;
    }

    /**
     * Reuses the session IMSessionManager already holds for this anonymous peer and creates one
     * only when none exists. Returns null when either anonymous_user_info or anonymous_peer_info
     * is missing.
     */
    public static SessionEntity getAnonymitySessionEntity(JSONObject json, long loginId) throws JSONException,
            IllegalArgumentException, DBInitialFailedException {
        // True here means no session existed and a new one is built below.
        boolean isRecent = false;
        long peerId = json.optLong("peer_id", 0);
        String mSessionKey = EntityChangeEngine.getSessionKey(peerId, SessionType
                .SESSION_TYPE_ANONYMOUS.getSessionTypeCode());
        // The lookup uses the anonymous session key built from peer_id, so a peer seen before gets
        // its existing session object back.
        SessionEntity mSessionEntity = IMSessionManager.instance().findSession(mSessionKey);

        long startTime = json.optLong("create_time", 0);
        if (mSessionEntity == null) {
            isRecent = true;            // 是否已经存在
            mSessionEntity = new SessionEntity();
            mSessionEntity.setSessionKey(mSessionKey);
            // create_time seeds the created time of a new session, and below it also seeds the
            // timer start for any session.
            mSessionEntity.setCreated(startTime);
            mSessionEntity.setUpdated(json.optLong("updated_time", 0));
            // 匿名聊天恢复的 变成会话
            mSessionEntity.setSubType(2);
        }
        // These fields are written even on an existing session and before the null returns below.
        // JSON rejected later can therefore still have changed a session held by IMSessionManager.
        mSessionEntity.setTimerStart(startTime);
        mSessionEntity.setPeerId(peerId);
        mSessionEntity.setSessionType(SessionType.SESSION_TYPE_ANONYMOUS);


        // Only an existing session can have sub type 1, since new ones start at 2. Such a session
        // is moved to 2 and handed to switchAnonymityRecommendToSession.
        if (mSessionEntity.getSubType() == 1) {
            mSessionEntity.setSubType(2);
            IMSessionManager.instance().switchAnonymityRecommendToSession(mSessionEntity);
        }

        JSONObject anonymity_user_info = json.optJSONObject("anonymous_user_info");
        if (anonymity_user_info != null) {
            AnonymityUserEntity myInfo = AnonymityUserEntity.parseAnonymousEntityFromRecentJson(anonymity_user_info);
            if (myInfo != null) {
                mSessionEntity.setUserInfo(myInfo.toString());
            }
        } else {
            // A missing user info ends parsing here, so msg_list is never read and no notification
            // is created.
            return null;
        }

        JSONObject anonymity_peer_info = json.optJSONObject("anonymous_peer_info");
        if (anonymity_peer_info != null) {
            AnonymityUserEntity peerInfo = AnonymityUserEntity.parseAnonymousEntityFromRecentJson(anonymity_peer_info);
            if (peerInfo != null) {
                mSessionEntity.setPeerInfo(peerInfo.toString());
            }
        } else {
            return null;
        }


        // Only a newly built session gets the system notification, so a session found in the
        // manager does not get another one.
        if (isRecent) {
            IMSessionManager.instance().createAnonymitySysNotificationMsg(mSessionEntity);
        }

        JSONArray msgArray = json.getJSONArray("msg_list");
        if (null != msgArray) {
            // Passes the info strings just stored on the session, so every message carries the
            // session's user and peer descriptions.
            List<MessageEntity> messageEntityList = getAnonymityMsgEntityList(msgArray, loginId, mSessionEntity
                    .getUserInfo(), mSessionEntity.getPeerInfo());
            if (!messageEntityList.isEmpty() && messageEntityList.size() > 0) {
                mSessionEntity.setUnreadMessageEntities(messageEntityList);
                MessageEntity lastMsg = messageEntityList.get(messageEntityList.size() - 1);
                if (lastMsg != null && lastMsg.getMsgId() > 0) {
                    mSessionEntity.setLastUpdateMsgId(lastMsg.getMsgId());
                    // 更新会话的更新时间为最新消息队最后一条消息的时间
                    mSessionEntity.setUpdated(lastMsg.getServerTime());
                }
            }
        }
        return mSessionEntity;
    }


    /**
     * Drops sessions whose builder returned null. Any exception from one element propagates and
     * discards the list built so far.
     */
    public static List<SessionEntity> getSessionEntityList(JSONArray sessionArray, long loginId) throws Exception {
        List<SessionEntity> sessionEntityList = new ArrayList<>();
        for (int j = 0; j < sessionArray.length(); j++) {
            JSONObject recentContact = sessionArray.getJSONObject(j);
            SessionEntity sessionEntity = Json2JavaBean.getSessionEntity(recentContact, loginId);
            if (null != sessionEntity) {
                sessionEntityList.add(sessionEntity);
            }
        }
        return sessionEntityList;
    }


    /**
     * Same filtering and failure behaviour for group sessions. Each element also runs its messages
     * through the group notification handler.
     */
    public static List<SessionEntity> getGroupSessionEntityList(JSONArray sessionArray, long loginId) throws Exception {
        List<SessionEntity> sessionEntityList = new ArrayList<>();
        for (int j = 0; j < sessionArray.length(); j++) {
            JSONObject recentContact = sessionArray.getJSONObject(j);
            SessionEntity sessionEntity = Json2JavaBean.getGroupSessionEntity(recentContact, loginId);
            if (null != sessionEntity) {
                sessionEntityList.add(sessionEntity);
            }
        }
        return sessionEntityList;
    }

    /**
     * Same filtering for anonymous sessions. Each element can read and change sessions in
     * IMSessionManager while it is parsed.
     */
    public static List<SessionEntity> getAnonymitySessionEntityList(JSONArray sessionArray, long loginId) throws
            Exception {
        List<SessionEntity> sessionEntityList = new ArrayList<>();
        for (int j = 0; j < sessionArray.length(); j++) {
            JSONObject recentContact = sessionArray.getJSONObject(j);
            SessionEntity sessionEntity = Json2JavaBean.getAnonymitySessionEntity(recentContact, loginId);
            if (null != sessionEntity) {
                sessionEntityList.add(sessionEntity);
            }
        }
        return sessionEntityList;
    }

    // 全体好友列表
    public static UserEntity getUserEntity(JSONObject json) {
        // Every field is read with opt calls that have defaults, so missing keys never throw, and
        // lucky_color defaults to 0.
        UserEntity userEntity = new UserEntity();
        userEntity.setPeerId(json.optLong("id", 0));
        userEntity.setMainName(json.optString("username", ""));
        userEntity.setNickName(json.optString("nickname", ""));
        userEntity.setAvatar(json.optString("avatar", ""));
        // Any gender other than "m", including a missing key read as an empty string, maps to 2.
        userEntity.setGender(json.optString("gender").equals("m") ? 1 : 2);        // m : 男
        userEntity.setSignature(json.optString("description", ""));
        userEntity.setBackGroundColor(json.optInt("lucky_color"));
        userEntity.setPhone(json.optString("phone", ""));
        userEntity.setRemark(json.optString("remark_name", ""));
        userEntity.setBirthday(json.optString("birthday", ""));
        // 字母
        String initialSpell;
        // The index letter comes from the remark, else the nickname, else the username. For
        // example, an empty remark with a nickname present uses the nickname.
        if (!TextUtils.isEmpty(userEntity.getRemark())) {
            initialSpell = CommonUtil.converterToFirstSpell(userEntity.getRemark());
        } else if (!TextUtils.isEmpty(userEntity.getNickName())) {
            initialSpell = CommonUtil.converterToFirstSpell(userEntity.getNickName());
        } else {
            initialSpell = CommonUtil.converterToFirstSpell(userEntity.getMainName());
        }
        userEntity.setInitial(initialSpell);
        return userEntity;
    }

    /**
     * Elements that are not JSON objects are skipped silently, so the result can be shorter than
     * the array.
     */
    public static List<UserEntity> getUserEntityList(JSONArray contactArray) {
        List<UserEntity> userEntityList = new ArrayList<>();
        for (int i = 0; i < contactArray.length(); i++) {
            try {
                UserEntity userEntity = getUserEntity(contactArray.getJSONObject(i));
                userEntityList.add(userEntity);
            } catch (JSONException e) {
            }
        }
        return userEntityList;
    }

    // 通讯录好友 列表
    public static ContactEntity getContactEntity(JSONObject json) {
        // Contact variant: it also reads phone_flag and is_friend, and takes the remark from the
        // local database instead of the JSON.
        ContactEntity userEntity = new ContactEntity();
        userEntity.setPeerId(json.optLong("id", 0));
        userEntity.setMainName(json.optString("username", ""));
        userEntity.setNickName(json.optString("nickname", ""));
        userEntity.setAvatar(json.optString("avatar", ""));
        userEntity.setGender(json.optString("gender").equals("m") ? 1 : 2);        // m : 男
        userEntity.setPhone(json.optString("phone", ""));
        // A phone_flag of "86" is not stored and the entity keeps its default. Any other value,
        // including an absent key read as "", is stored.
        if (!json.optString("phone_flag", "").equals("86")) {
            userEntity.setPhoneFlag(json.optString("phone_flag", ""));
        }

        userEntity.setIsFriend(json.optInt("is_friend"));
        userEntity.setBirthday(json.optString("birthday"));
        userEntity.setSignature(json.optString("description"));
        userEntity.setBackGroundColor(json.optInt("lucky_color"));
        // 是个坑，需要设置remark
        String remark = DBInterface.instance().getUserRemark(userEntity.getPeerId());
        if (remark != null) {
            userEntity.setRemark(remark);
        }
        return userEntity;
    }

    /**
     * Skips non-object elements in the same way as getUserEntityList.
     */
    public static List<ContactEntity> getContactEntityList(JSONArray contactArray) {
        List<ContactEntity> contactEntityList = new ArrayList<>();
        for (int i = 0; i < contactArray.length(); i++) {
            try {
                ContactEntity contactEntity = getContactEntity(contactArray.getJSONObject(i));
                contactEntityList.add(contactEntity);
            } catch (JSONException e) {
            }
        }
        return contactEntityList;
    }


    /**
     * Ack counterpart of getSessionEntityList. Null sessions are filtered, although
     * getAckSessionEntity itself never returns null.
     */
    public static List<SessionEntity> getAckSessionEntityList(JSONArray sessionArray, long loginId) throws Exception {
        List<SessionEntity> sessionEntityList = new ArrayList<>();
        for (int j = 0; j < sessionArray.length(); j++) {
            JSONObject recentContact = sessionArray.getJSONObject(j);
            SessionEntity sessionEntity = Json2JavaBean.getAckSessionEntity(recentContact, loginId);
            if (null != sessionEntity) {
                sessionEntityList.add(sessionEntity);
            }
        }
        return sessionEntityList;
    }


    public static List<SessionEntity> getAckGroupSessionEntityList(JSONArray sessionArray, long loginId) throws
            Exception {
        List<SessionEntity> sessionEntityList = new ArrayList<>();
        for (int j = 0; j < sessionArray.length(); j++) {
            JSONObject recentContact = sessionArray.getJSONObject(j);
            SessionEntity sessionEntity = Json2JavaBean.getAckGroupSessionEntity(recentContact, loginId);
            if (null != sessionEntity) {
                sessionEntityList.add(sessionEntity);
            }
        }
        return sessionEntityList;
    }


    /**
     * Unlike getSessionEntity, it does no user lookup and sets no peer object. It therefore
     * returns a session for any peer_id, and its messages carry only ids.
     */
    public static SessionEntity getAckSessionEntity(JSONObject json, long login_id) throws JSONException,
            IllegalArgumentException, DBInitialFailedException {
        SessionEntity sessionEntity = new SessionEntity();
        sessionEntity.setCreated(0);
        sessionEntity.setUpdated(json.optLong("updated_time", 0));

        sessionEntity.setSessionType(SessionType.SESSION_TYPE_SINGLE);
        long peerId = json.optLong("peer_id", 0);
        sessionEntity.setPeerId(peerId);
        sessionEntity.setSessionKey(EntityChangeEngine.getSessionKey(peerId, SessionType
                .SESSION_TYPE_SINGLE.getSessionTypeCode()));

        JSONArray msgArray = json.getJSONArray("msg_list");
        if (null != msgArray) {
            // Entries from getAckMsgEntityList hold only the from, to and msg ids, which is all
            // the lastUpdateMsgId step reads.
            List<MessageEntity> messageEntityList = getAckMsgEntityList(msgArray, login_id);
            if (!messageEntityList.isEmpty() && messageEntityList.size() > 0) {
                sessionEntity.setUnreadMessageEntities(messageEntityList);
                MessageEntity lastMsg = messageEntityList.get(messageEntityList.size() - 1);
                if (lastMsg != null && lastMsg.getMsgId() > 0) {
                    sessionEntity.setLastUpdateMsgId(lastMsg.getMsgId());
                }
            }
        }

        JSONObject anonymity_user_info = json.optJSONObject("anonymous_user_info");
        if (anonymity_user_info != null) {
            AnonymityUserEntity myInfo = AnonymityUserEntity.parseAnonymousEntityFromRecentJson
                    (anonymity_user_info);
            if (myInfo != null) {
                sessionEntity.setUserInfo(myInfo.toString());
            }
        }

        JSONObject anonymity_peer_info = json.optJSONObject("anonymous_peer_info");
        if (anonymity_peer_info != null) {
            AnonymityUserEntity peerInfo = AnonymityUserEntity.parseAnonymousEntityFromRecentJson
                    (anonymity_peer_info);
            if (peerInfo != null) {
                sessionEntity.setPeerInfo(peerInfo.toString());
            }
        }
        return sessionEntity;
    }

    /**
     * Group ack session: no group lookup, no colour, and no notification handling of its messages.
     */
    public static SessionEntity getAckGroupSessionEntity(JSONObject json, long loginId) throws JSONException,
            IllegalArgumentException, DBInitialFailedException {
        SessionEntity sessionEntity = new SessionEntity();
        sessionEntity.setCreated(0);
        sessionEntity.setUpdated(json.optLong("updated_time", 0));

        sessionEntity.setSessionType(SessionType.SESSION_TYPE_GROUP);
        long peerId = json.optLong("group_id", 0);
        sessionEntity.setPeerId(peerId);
        sessionEntity.setSessionKey(EntityChangeEngine.getSessionKey(peerId, SessionType
                .SESSION_TYPE_GROUP.getSessionTypeCode()));

        JSONArray msgArray = json.getJSONArray("msg_list");
        if (null != msgArray) {
            List<MessageEntity> messageEntityList = getAckGroupMsgEntityList(msgArray, loginId);
            if (!messageEntityList.isEmpty() && messageEntityList.size() > 0) {
                sessionEntity.setUnreadMessageEntities(messageEntityList);
                MessageEntity lastMsg = messageEntityList.get(messageEntityList.size() - 1);
                if (lastMsg != null && lastMsg.getMsgId() > 0) {
                    sessionEntity.setLastUpdateMsgId(lastMsg.getMsgId());
                }
            }
        }
        return sessionEntity;
    }


    /**
     * Keeps null entries for elements missing from_id, to_id or msg_meta.msg_id.
     */
    public static List<MessageEntity> getAckMsgEntityList(JSONArray msgArray, long loginId) throws JSONException {
        List<MessageEntity> messageEntityList = new ArrayList<>();
        for (int j = 0; j < msgArray.length(); j++) {
            MessageEntity messageEntity = getAckMsgEntity(msgArray.getJSONObject(j), loginId);
            messageEntityList.add(messageEntity);
        }
        return messageEntityList;
    }

    /**
     * Every parsed element is kept, null included, because there is no
     * handleGroupNotificationMessage filter here, unlike getGroupMsgEntityList.
     */
    public static List<MessageEntity> getAckGroupMsgEntityList(JSONArray msgArray, long loginId) throws JSONException {
        List<MessageEntity> messageEntityList = new ArrayList<>();
        for (int j = 0; j < msgArray.length(); j++) {
            MessageEntity messageEntity = getAckGroupMsgEntity(msgArray.getJSONObject(j), loginId);
            messageEntityList.add(messageEntity);
        }
        return messageEntityList;
    }

    /**
     * Reads only the sender, receiver and msg id. Type, body, times and session key stay unset,
     * and loginId is not used.
     */
    public static MessageEntity getAckMsgEntity(JSONObject json, long loginId) {
        MessageEntity msgEntity = new MessageEntity();
        try {
            msgEntity.setFromId(json.getLong("from_id"));
            msgEntity.setToId(json.getLong("to_id"));
            JSONObject messageMeta = json.getJSONObject("msg_meta");
            msgEntity.setMsgId(messageMeta.getLong("msg_id"));
        } catch (JSONException e) {
            msgEntity = null;
        }
        return msgEntity;
    }

    /**
     * Group form of getAckMsgEntity, with group_id in place of to_id. loginId is likewise unused.
     */
    public static MessageEntity getAckGroupMsgEntity(JSONObject json, long loginId) {
        GroupMessageEntity msgEntity = new GroupMessageEntity();
        try {
            msgEntity.setFromId(json.getLong("from_id"));
            msgEntity.setGroupId(json.getLong("group_id"));
            JSONObject messageMeta = json.getJSONObject("msg_meta");
            msgEntity.setMsgId(messageMeta.getLong("msg_id"));
        } catch (JSONException e) {
            msgEntity = null;
        }
        return msgEntity;
    }

}
