/*
 * Runs group chat messaging for the logged-in user: it creates, sends, resends, receives,
 * acknowledges and deletes group messages, saving each state change through DBInterface and
 * announcing it on the default EventBus. An outgoing message is saved at status 0 and moved to
 * status 1 while in flight. Text goes straight to sendMessage, which builds a protobuf
 * GroupMsgInfo and sends it over IMSocketManager with a timed callback. That callback moves the
 * message to 3 on a valid server ack, or to 2 on failure or timeout. Image, video and audio first
 * go to FileUploadService; the upload outcome comes back through onEvent, whose success case calls
 * sendMessage. Incoming messages are acked, group-notification bodies are applied to the local
 * group tables, and the message is saved before a PriorityEvent is posted.
 */
package com.prirara.msg.imservice.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.prirara.IdGenerator;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.TimedCallback;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.FailEvent;
import com.prirara.msg.imservice.event.GroupEvent;
import com.prirara.msg.imservice.event.GroupMessageEvent;
import com.prirara.msg.imservice.event.MessageEvent;
import com.prirara.msg.imservice.event.PriorityEvent;
import com.prirara.msg.imservice.service.FileUploadService;
import com.prirara.msg.message.FileMessageBody;
import com.prirara.msg.message.GroupNotificationBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.utils.CommonUtil;
import com.prirara.msg.db.entity.MsgNotificationCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.protobuf.CodedInputStream;

import de.greenrobot.event.EventBus;

/**
 * One shared instance, built by instance(), is subscribed to EventBus between doOnStart or
 * onLoginSuccess and reset.
 */
public class IMGroupMessageManager extends IMManager{

   
    
    /**
     * Nearly every message in this class is written with logger.error, including routine progress
     * lines, so log level does not tell normal flow from failures.
     */
    SdkLogger logger = LoggerRegistry.getLogger(IMGroupMessageManager.class);

    /**
     * Created lazily by instance() and kept for the life of the process; reset() only unregisters
     * from EventBus and leaves this reference in place.
     */
    private static IMGroupMessageManager sInstance;

    /**
     * This field is private and nothing in this class assigns it again, so the branches that copy
     * effect text into textContent always run.
     */
    private boolean effectTextEnabled = true;

    /**
     * Set by sendMessage to the client-side msgId just before the message is saved and sent. The
     * server-assigned id in the ack does not overwrite it.
     */
    public long lastSentMsgId;
    

    /**
     * Private, so instances can only come from instance().
     */
    private IMGroupMessageManager() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the check inside the lock stops two threads that raced past the first check from each
     * creating an instance.
     */
    public static IMGroupMessageManager instance() {
        if (sInstance == null) {
            synchronized (IMGroupMessageManager.class) {
                if (sInstance == null) {
                    sInstance = new IMGroupMessageManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * The isRegistered guard lets doOnStart and onLoginSuccess both run in either order.
     * Registering the same subscriber twice makes EventBus throw.
     */
    @Override
    public void doOnStart() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Uses the same guarded registration as doOnStart, so a login after reset() subscribes this
     * manager again.
     */
    public void onLoginSuccess() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * After unregistering, onEvent stops receiving upload results until doOnStart or
     * onLoginSuccess registers again.
     */
    @Override
    public void reset() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    // 触发事件
    public void triggerEvent(Object event) {
        // With de.greenrobot EventBus, plain onEvent subscribers run on the posting thread. This
        // manager is itself subscribed to GroupMessageEvent, so every GroupMessageEvent posted
        // here also reaches onEvent, where the switch ignores every kind except the two upload
        // outcomes.
        EventBus.getDefault().post(event);
    }


    /**
     * ----------------------------事件驱动---------------------------
     */
    public void onEvent(GroupMessageEvent groupMessageEvent) {

        // Only FILE_UPLOAD_FAILED and FILE_UPLOAD_SUCCESS do anything. Every other event kind,
        // including the SENDING, ACK and CREATE events this class posts itself, matches no case
        // and returns.
        logger.error(TAG, "onEvent# " + groupMessageEvent);
        GroupMessageEvent.Event event = groupMessageEvent.getEvent();

        GroupMessageEntity entity = groupMessageEvent.getMessageEntity();
        switch (event) {
            case FILE_UPLOAD_FAILED: {
                logger.error(TAG, "onEvent#file upload Failure");
                // Messages for which isMultiSend is true are left untouched in both upload cases.
                if (!IMMessageManager.isMultiSend(entity)) {
                    GroupMessageEntity dbEntity = null;

                    try {
                        // The stored copy is re-read so the failure is applied only to a message
                        // still in status 1. A message already at 2 or 3 is left as it is, and
                        // nothing is posted.
                        dbEntity = DBInterface.instance().getGroupMessageByServerId(entity.getLocalMsgId());
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    if (dbEntity != null) {
                        if (dbEntity.getStatus() == 1) {
                            // Status 2 is the value every failure path in this class writes.
                            // Saving it before updateSession lets the session row take the failed
                            // state.
                            dbEntity.setStatus(2);
                            try {
                                DBInterface.instance().saveGroupMessage(dbEntity);
                            } catch (DBInitialFailedException e) {
                                e.printStackTrace();
                            }
                            IMSessionManager.instance().updateSession(dbEntity);
                            // The incoming event object is reused. It is given the stored entity
                            // and reposted as ACK_SEND_MESSAGE_FAILURE, which comes back into this
                            // method and is ignored by the switch.
                            groupMessageEvent.setMessageEntity(dbEntity);
                            groupMessageEvent.setEvent(GroupMessageEvent.Event.ACK_SEND_MESSAGE_FAILURE);
                            triggerEvent(groupMessageEvent);
                            notifySendFailed(dbEntity);
                        }
                    }

                }
            }
            break;
            case FILE_UPLOAD_SUCCESS: {
                if(!IMMessageManager.isMultiSend(entity)){
                    // On upload success the entity goes to sendMessage. That method sets status 1
                    // again and sends the message on the socket, but it posts no SENDING_MESSAGE
                    // event for image, video or audio.
                    sendMessage(entity);
                }

            }
            break;
        }
    }

    public final static String TAG = "IMGroupMessageManager";
    /**
     * 180000 ms is three minutes; this is the wait handed to TimedCallback in sendMessage.
     */
    public final static int TIMEOUT_MILLISECONDS = 180000;
    public final static int IMAGE_TIMEOUT_MILLISECONDS = 180000;
    /**
     * Every branch returns TIMEOUT_MILLISECONDS, so media and text sends all wait 180000 ms.
     */
    private long getTimeoutMillis(GroupMessageEntity entity) {
        switch (entity.getMsgType()) {
            case IMAGE:
            case VIDEO:
            case AUDIO:
                return TIMEOUT_MILLISECONDS;
            default:
                return TIMEOUT_MILLISECONDS;
        }
    }
    /**
     * ----------------------------socket事件驱动---------------------------
     * 收消息事件
     */
    public void onRecvMessage(Message.GroupMsgInfo groupMsgInfo, User.UserInfo uinfo) {
        // A null packet is logged and dropped before any ack is sent.
        if (groupMsgInfo == null) {
            logger.error(TAG, "onRecvMessage#decodeMessageInfo failed,cause by is null");
            return;
        }
        logger.error(TAG, "onRecvMessage# msg:fromId|groupId|msgId" + groupMsgInfo.getFromId() + "|" +
                groupMsgInfo.getGroupId() + "|" + groupMsgInfo.getMsgMeta().getMsgId());
        // The protobuf packet is turned into a GroupMessageEntity. The sender's display fields are
        // filled in only when uinfo converts to a non-null UserEntity.
        GroupMessageEntity groupMessageEntity = ProtoBuf2JavaBean.getGroupMessageEntity(groupMsgInfo);
        UserEntity userEntity = ProtoBuf2JavaBean.getUserEntity(uinfo);
        if (userEntity != null) {
            groupMessageEntity.setPeerFrom(userEntity.getPeerId(), userEntity.getMainName(), userEntity.getNickName(),
                    userEntity.getBackGroundColor(), userEntity.getAvatar());
        }
        // The receipt ack is sent before the message is processed or saved, so the server is acked
        // even when the later database write fails.
        ackReceiveMsg(groupMessageEntity);
        onRecvMessage(groupMessageEntity);
    }
    
    public void onRecvMessage(GroupMessageEntity entity) {
        long loginId = IMLoginManager.instance().getLoginId();
        // isSend decides which way buildSessionKey builds the key, so the later findSession looks
        // up the same session that updateSession touched.
        boolean isSend = entity.isSend(loginId);

        String sessionKey = entity.buildSessionKey(isSend);
        // Every received message is marked status 3, the same value a successfully acked outgoing
        // message ends with.
        entity.setStatus(3);
        //如果需要走群组通知逻辑
        if (entity.getMsgType() == MsgType.NOTIFICATION_GROUP || entity.getFromId() != loginId) {
            boolean notification = true;
            if (entity.getMsgType() == MsgType.NOTIFICATION_GROUP) {
                // A notification handler returns false to keep the notification out of storage.
                // Messages of any other type always count as true.
                notification = handleGroupNotificationMessage(entity);
            }
            //存储消息
            if (notification) {
                try {
                    DBInterface.instance().saveGroupMessage(entity);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }

                //在session页面进行更新
                boolean update = IMSessionManager.instance().updateSession(entity);

                if (update) {
                    //上层页面进行刷新操作
                    SessionEntity sessionEntity = IMSessionManager.instance().findSession(sessionKey);
                    // The UI event depends on the server unread count. For example, a session
                    // whose server count is 4 gets no event, while a count of 0, or no session
                    // found, posts the PriorityEvent.
                    int unreadCount = 0;
                    if (sessionEntity != null) {
                        if (sessionEntity.getUnreadServerCount() > 0) {
                            unreadCount = sessionEntity.getUnreadServerCount();
                        }
                    }
                    if (unreadCount <= 0) {
                        PriorityEvent pEvent = new PriorityEvent();
                        // Each message type has its own PriorityEvent kind. Types not listed, such
                        // as FILE, fall to MSG_RECEIVED_GROUP_UNKNOWN.
                        switch (entity.getMsgType()) {
                            case IMAGE:
                                pEvent.event = PriorityEvent.Event.MSG_RECEIVED_GROUP_IMAGE;
                                break;
                            case VIDEO:
                                pEvent.event = PriorityEvent.Event.MSG_RECEIVED_GROUP_VIDEO;
                                break;
                            case AUDIO:
                                pEvent.event = PriorityEvent.Event.MSG_RECEIVED_GROUP_AUDIO;
                                break;
                            case TEXT:
                                pEvent.event = PriorityEvent.Event.MSG_RECEIVED_GROUP_MESSAGE;
                                break;
                            case CAPTURE:
                                pEvent.event = PriorityEvent.Event.MSG_RECEIVED_GROUP_CAPTURE;
                                break;
                            case SHAKE:
                                pEvent.event = PriorityEvent.Event.MSG_RECEIVED_GROUP_SHAKE;
                                break;
                            case NOTIFICATION_GROUP:
                                pEvent.event = PriorityEvent.Event.MSG_RECEIVED_GROUP_NOTIFICATION;
                                break;
                            default:
                                pEvent.event = PriorityEvent.Event.MSG_RECEIVED_GROUP_UNKNOWN;
                        }
                        pEvent.object = entity;
                        logger.error(TAG, "onRecvMessage: " + entity);
                        triggerEvent(pEvent);
                    }
                }
            }
        }
    }
    
    /**
     * Applies a group notification to local group state and returns whether onRecvMessage should
     * save it. Non-notification messages, null content and unknown codes all return true and are
     * saved unchanged.
     */
    public boolean handleGroupNotificationMessage(GroupMessageEntity entity) {
        if (entity.getMsgType() != MsgType.NOTIFICATION_GROUP) return true;

        long loginId = IMLoginManager.instance().getLoginId();
        long groupId = entity.getGroupId();
        // The cast relies on NOTIFICATION_GROUP messages always carrying a GroupNotificationBody.
        GroupNotificationBody body = (GroupNotificationBody) entity.getMessageBody();
        int code = body.getCode();
        String content = body.getContent();
        if (content == null) return true;

        // Each notification code family goes to one handler. Invite and kick handlers receive the
        // login id so they can tell whether the current user is the one affected.
        if (code == MsgNotificationCode.CODE_UPDATE) {
            return handleGroupInfoNotification(groupId, content);
        }
        if (code == MsgNotificationCode.CODE_CREATED_INVITE || code == MsgNotificationCode.CODE_NORMAL_INVITE) {
            return handleGroupJoinNotification(groupId, content, code, entity.getFromId(), loginId);
        }
        if (code == MsgNotificationCode.CODE_MEMBER_LEAVED || code == MsgNotificationCode.CODE_MEMBER_KICKED_OUT) {
            return handleKickNotification(groupId, content, code, loginId);
        }
        if (code == MsgNotificationCode.CODE_OFFICIAL || code == MsgNotificationCode.CODE_OFFICIAL_KICK_OUT) {
            return handleGroupStatusNotification(groupId, content, code, loginId);
        }
        return true;
    }

    /**
     * Expects JSON content with text, sub_code and then either name or lucky_color. An empty or
     * missing text skips all changes, and malformed JSON is only logged. Both cases still return
     * true, so the notification is saved.
     */
    private boolean handleGroupInfoNotification(long groupId, String content) {
        try {
            JSONObject object = new JSONObject(content);
            String text = object.optString("text");
            if (TextUtils.isEmpty(text)) return true;
            int code = object.optInt("sub_code");
            if (code == MsgNotificationCode.SUB_CODE_UPDATE_GROUP_NAME) {
                String name = object.optString("name");
                if (!TextUtils.isEmpty(name)) {
                    try {
                        DBInterface.instance().updateGroupName(groupId, name);
                        // A rename also clears the group flag through updateGroupFlag(groupId,
                        // false) in the same step.
                        DBInterface.instance().updateGroupFlag(groupId, false);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    //notify ui
                    GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
                    grEvent.setGroupId(groupId);
                    triggerEvent(grEvent);
                }
            } else if (code == MsgNotificationCode.SUB_CODE_UPDATE_LUCKY_COLOR) {
                // optInt gives 0 when lucky_color is missing, and 0 passes the check. So a payload
                // without the field writes 0 through updateGroupStatus; only negative values are
                // skipped.
                int lucky = object.optInt("lucky_color");
                if (lucky >= 0) {
                    try {
                        DBInterface.instance().updateGroupStatus(groupId, lucky);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    //notify ui
                    GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
                    grEvent.setGroupId(groupId);
                    triggerEvent(grEvent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Applies an invite notification. It needs a non-empty name, writes matching GroupBriefEntity
     * and GroupEntity rows, and posts the invited event. When the notification came from another
     * user it also reloads the group and members from the server; that reload runs even if the
     * JSON failed to parse.
     */
    private boolean handleGroupJoinNotification(long groupId, String content, int code, long uid, long myId) {
        try {
            JSONObject object = new JSONObject(content);
            String groupName = object.optString("name");
            if (!TextUtils.isEmpty(groupName)) {
                int luckyColor = object.optInt("lucky_color");
                // The brief row and the full row are built from the same name and lucky_color so
                // that both group tables show the same values.
                GroupBriefEntity groupBriefEntity = new GroupBriefEntity.Builder(groupId).groupName(groupName).groupLuckColor(luckyColor).build();
                GroupEntity groupEntity = new GroupEntity.Builder(groupId).groupName(groupName).groupLuckColor(luckyColor).build();
                if (code == MsgNotificationCode.CODE_CREATED_INVITE) {
                    //someone is invited into group
                    JSONArray uids = object.optJSONArray("uids");
                    // The top-member string is rebuilt from the uids array and set only when the
                    // result is non-empty. Otherwise the new rows keep whatever topMember their
                    // builders give them.
                    String topMember = IMGroupManager.constructTopMember(uids);
                    if (!TextUtils.isEmpty(topMember)) {
                        groupBriefEntity.setTopMember(topMember);
                        groupEntity.setTopMember(topMember);
                    }
                    try {
                        DBInterface.instance().saveGroupBrief(groupBriefEntity);
                        DBInterface.instance().saveGroup(groupEntity);
                        //notify ui
                        GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP);
                        grEvent.setGroupId(groupId);
                        triggerEvent(grEvent);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                } else if (code == MsgNotificationCode.CODE_NORMAL_INVITE) {
                    try {
                        // For a normal invite, any stored group and brief are deleted first so the
                        // new rows fully replace them instead of merging with old fields.
                        if (DBInterface.instance().getGroup(groupId) != null) {
                            DBInterface.instance().deleteGroup(groupId);
                            DBInterface.instance().deleteGroupBrief(groupId);
                        }
                        DBInterface.instance().saveGroupBrief(groupBriefEntity);
                        DBInterface.instance().saveGroup(groupEntity);
                        //notify ui
                        GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP);
                        grEvent.setGroupId(groupId);
                        triggerEvent(grEvent);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs outside the try block, so the member reload happens even when the content was not
        // valid JSON.
        if (uid != myId) {
            // reload group member list
            IMGroupManager.instance().getGroupInfoAndUsersAll(groupId);
        }
        //return true to save msg into database
        return true;
    }

    /**
     * Applies leave and kick notifications and returns whether the notification should be kept.
     * For a kick the answer is whether the current user was among delete_uids. For example,
     * delete_uids [1001, 1002] with myId 1002 posts both events and returns true; with myId 5 it
     * posts only SOMEONE_HAS_LEFT and returns false, so the message is not saved.
     */
    private boolean handleKickNotification(long groupId, String content, int code, long myId) {
        boolean delete = false;
        if (code == MsgNotificationCode.CODE_MEMBER_KICKED_OUT) {
            try {
                JSONObject object = new JSONObject(content);
                String text = object.optString("text");
                // A kick with empty text changes nothing and returns true, so the notification is
                // still saved.
                if (TextUtils.isEmpty(text)) return true;
                JSONArray deletes = object.optJSONArray("delete_uids");

                if (deletes != null) {
                    delete = removeMembers(groupId, deletes, myId);
                } else {
                    // A kick with no delete_uids array returns false, and onRecvMessage then drops
                    // the notification without saving it.
                    return false;
                }

                if (delete) {
                    //notify ui
                    GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT);
                    grEvent.setGroupId(groupId);
                    triggerEvent(grEvent);
                }
                //notify ui
                GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP);
                grEvent.setGroupId(groupId);
                triggerEvent(grEvent);
                return delete;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == MsgNotificationCode.CODE_MEMBER_LEAVED) {
            try {
                JSONObject object = new JSONObject(content);

                // A positive owner_uid moves group ownership before members are removed. Missing
                // or non-numeric values read as 0 and are skipped.
                long owner = object.optLong("owner_uid");
                if (owner > 0) {
                    IMGroupManager.instance().updateGroupOwner(groupId, owner);
                }

                JSONArray deletes = object.optJSONArray("delete_uids");
                if (deletes != null) {
                    delete = removeMembers(groupId, deletes, myId);
                    if (delete) {
                        //notify ui
                        GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT);
                        grEvent.setGroupId(groupId);
                        triggerEvent(grEvent);
                    }
                    //notify ui
                    GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP);
                    grEvent.setGroupId(groupId);
                    triggerEvent(grEvent);
                    // Becoming the new owner also returns true, so the leave notification is saved
                    // even though the current user was not removed.
                    if (owner == myId) {
                        delete = true;
                    }
                    return delete;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached after a JSON error, a leave notification without delete_uids, or an unknown
        // code. All of these keep the message.
        return true;
    }

    /**
     * Marks each uid in deletes as ROLE_GROUP_OUTCAST and reports whether myId was among them.
     * When the current user is removed, the group mode is set to 1024 in the database and in the
     * cached entity. For auto-named groups, removed uids are also taken out of topMember, and the
     * group is saved and announced only if that string changed.
     */
    private boolean removeMembers(long groupId, JSONArray deletes, long myId) throws JSONException {
        GroupEntity groupEntity = null;
        String topMember = null;
        try {
            groupEntity = DBInterface.instance().getGroup(groupId);
            if (groupEntity != null) {
                topMember = groupEntity.getTopMember();
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        // Keeps the original topMember so that after the loop the code can tell whether anything
        // was removed.
        String input = topMember;

        boolean delete = false;
        for (int i = 0; i < deletes.length(); ++i) {
            // optLong returns 0 for a missing or non-numeric entry, and the first value that is
            // not positive ends the loop. For example, [7, 0, 9] processes 7 and never reaches 9.
            long uid = deletes.optLong(i);
            if (uid > 0) {
                try {
                    DBInterface.instance().updateGroupMemberRole(groupId, uid, GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }

                if (uid == myId) {
                    delete = true;
                    try {
                        DBInterface.instance().updateGroupMode(groupId, 1024);
                        if (groupEntity != null) {
                            groupEntity.setStatus(1024);
                        }
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                }

                if (groupEntity != null) {
                    if (groupEntity.isAutoName() &&
                            !TextUtils.isEmpty(topMember) && topMember.contains(String.valueOf(uid))) {
                        topMember = IMGroupManager.removeUidFromTopMember(topMember, uid);
                    }
                }
            } else {
                break;
            }
        }

        if (groupEntity != null) {
            // Saves and posts GROUP_INFO_UPDATE only when an auto-named group started with a
            // non-empty topMember and the loop changed it. Otherwise there is no extra write or
            // event.
            if (groupEntity.isAutoName() && !TextUtils.isEmpty(input) && !input.equals(topMember)) {
                groupEntity.setTopMember(topMember);
                try {
                    DBInterface.instance().saveGroupWithBrief(groupEntity);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                //notify ui
                GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
                grEvent.setGroupId(groupId);
                triggerEvent(grEvent);
            }
        }

        return delete;
    }

    /**
     * Applies official notices. A banned sub-code writes the given status as the group mode, and
     * posts the banned event only when isGroupBanned accepts that status. An illegal-name sub-code
     * renames the group as a normal update does. An official kick follows the same steps and
     * return rules as a member kick, with an owner update added.
     */
    private boolean handleGroupStatusNotification(long groupId, String content, int code, long myId) {
        if (code == MsgNotificationCode.CODE_OFFICIAL) {
            try {
                JSONObject object = new JSONObject(content);
                int subCode = object.optInt("sub_code");
                if (subCode == MsgNotificationCode.SUB_CODE_OFFICIAL_GROUP_BANNED) {
                    // A missing status reads as 0 through optInt, is still written as the group
                    // mode, and is then checked with isGroupBanned.
                    int status = object.optInt("status");
                    try {
                        DBInterface.instance().updateGroupMode(groupId, status);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    if (GroupEntity.isGroupBanned(status)) {
                        //notify ui
                        GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED);
                        grEvent.setGroupId(groupId);
                        triggerEvent(grEvent);
                    }
                    // A ban notice is always kept, whether or not the status counted as banned.
                    return true;
                }

                if (subCode == MsgNotificationCode.SUB_CODE_OFFICIAL_ILLEGAL_GROUP_NAME) {
                    String name = object.optString("name");
                    if (!TextUtils.isEmpty(name)) {
                        try {
                            DBInterface.instance().updateGroupName(groupId, name);
                            DBInterface.instance().updateGroupFlag(groupId, false);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                        //notify ui
                        GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
                        grEvent.setGroupId(groupId);
                        triggerEvent(grEvent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == MsgNotificationCode.CODE_OFFICIAL_KICK_OUT) {
            try {
                JSONObject object = new JSONObject(content);
                String text = object.optString("text");
                // An official kick with empty text changes nothing and is kept.
                if (TextUtils.isEmpty(text)) return true;
                // 我是群主被删掉了有可能
                // 我是群成员也有可能被删掉了
                boolean delete = false;
                long owner = object.optLong("owner_uid");
                if (owner > 0) {
                    IMGroupManager.instance().updateGroupOwner(groupId, owner);
                }
                //delete members
                JSONArray deletes = object.optJSONArray("delete_uids");
                if (deletes != null) {
                    delete = removeMembers(groupId, deletes, myId);
                } else {
                    // No delete_uids array returns false, so the notification is not saved.
                    return false;
                }
                if (delete) {
                    //notify ui
                    GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT);
                    grEvent.setGroupId(groupId);
                    triggerEvent(grEvent);
                }

                //notify ui
                GroupEvent grEvent = new GroupEvent(GroupEvent.Event.GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP);
                grEvent.setGroupId(groupId);
                triggerEvent(grEvent);
                // Becoming the new owner keeps the notification, just as in the leave path.
                if (owner == myId) {
                    delete = true;
                }
                return delete;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //return true to save msg into database
        return true;
    }


    //发送已收到消息的ack
    public void ackReceiveMsg(GroupMessageEntity entity) {
        // Sends a MsgSentAck that tells the server the message arrived, using the group id as peer
        // and the login id as user. The session type number stored on the entity must match a
        // Message.SessionType value.
        logger.error(TAG , "ackReceiveMsg -> msg:" + entity.getMsgId() +
                " groupid:" + entity.getGroupId() + " fromid:" + entity.getFromId());
        Message.SessionType type = Message.SessionType.valueOf(entity.getSessionType());

        Message.MsgSentAck ackBuilder = Message.MsgSentAck.newBuilder()
                .setMsgId(entity.getMsgId())
                .setPeerId(entity.getGroupId())
                .setUserId(IMLoginManager.instance().getLoginId())
                .setSessionType(type).build();
        // The ack uses the same first argument, 3, as message sends, with 523 as the second number
        // where sends pass 517.
        IMSocketManager.instance().sendRequest(ackBuilder, 3, 523);
    }

    //标记消息为已显示
    public void ackReadMsg(GroupMessageEntity entity) {
        logger.error(TAG, "ackReadMsg#ackReadMsg msg:" + "fromId|groupId|msgId" + entity.getFromId() + "|" +
                entity.getGroupId() + "|" + entity.getMsgId());
        // Marking a message read is local only: no packet is sent, and only the displayed flag and
        // local unread count change.
        markDisplayed(entity);
    }

    /**
     * Sets isDisplayed to 1, saves the message, then takes one off the session's local unread
     * count and never lets it go below zero. For example, a count of 3 is saved as 2; a count of 0
     * stays as it is and the session is not saved. The session for the message's key must exist.
     */
    private void markDisplayed(GroupMessageEntity entity) {
        if (entity != null) {
            entity.setIsDisplayed(1);
            try {
                DBInterface.instance().saveGroupMessage(entity);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            SessionEntity session = IMSessionManager.instance().findSession(entity.getSessionKey());
            int unReadCount = session.getUnreadLocalCount();
            if(unReadCount >0){
                --unReadCount;
                session.setUnreadLocalCount(unReadCount);
                DBInterface.instance().saveSession(session);
            }
        }
    }

    /**
     * Turns a server send-error packet into events. Codes 1, 2 and 5 post a failure event with no
     * entity plus a FailEvent carrying a new entity that holds only the from and to ids. Codes 3
     * and 6 post NOT_GROUP_MEMBER and RISK_GROUP with the group id. Any other code posts a bare
     * failure event. None of these change a stored message's status.
     */
    public void onSendError(Message.MsgSendError error) {
        GroupMessageEvent event = new GroupMessageEvent();
        switch (error.getErrorCodeValue()) {
            case 1:
            case 2:
            case 5: {
                event.setEvent(GroupMessageEvent.Event.ACK_SEND_MESSAGE_FAILURE);
                triggerEvent(event);
                long fromId = error.getFromId();
                long toId = error.getToId();
                GroupMessageEntity entity = new GroupMessageEntity();
                entity.setFromId(fromId);
                entity.setGroupId(toId);
                notifySendFailed(entity);
                logger.error(TAG, "onSendError, server failed or invalid msg:" + error.getToId());
            }
            break;
            case 3:
                event.setEvent(GroupMessageEvent.Event.NOT_GROUP_MEMBER);
                event.setGroupId(error.getToId());
                triggerEvent(event);
                break;
            case 6:
                event.setEvent(GroupMessageEvent.Event.RISK_GROUP);
                event.setGroupId(error.getToId());
                triggerEvent(event);
                break;
            default:
                event.setEvent(GroupMessageEvent.Event.ACK_SEND_MESSAGE_FAILURE);
                triggerEvent(event);
                logger.error(TAG, "onSendError, default error:" + error.getToId());
                break;
        }
    }

    /**
     * The same FailEvent.MSG_FAILED_MESSAGE value is reused on every call, and setObject replaces
     * whatever entity the previous call attached.
     */
    final void notifySendFailed(GroupMessageEntity entity) {
        FailEvent e = FailEvent.MSG_FAILED_MESSAGE;
        e.setObject(entity);
        triggerEvent(e);
    }

    /**
     * Sends one message over the socket. The entity must already hold a msgId accepted by
     * IdGenerator.fitsInLength; otherwise a RuntimeException is thrown before anything is saved.
     * The message is saved at status 1 and sent with a three-minute TimedCallback. A positive
     * msgId in the server ack marks it sent; a non-positive one, a socket failure or a timeout
     * marks it failed.
     */
    public void sendMessage(final GroupMessageEntity entity) {
        logger.error(TAG, "sendGroupMessage# start sendGroupMessage, msg: " + entity);
        // The body is the message body's toString() encoded with the platform default charset
        // (UTF-8 on Android) and then compressed with CommonUtil.deflater.
        byte[] body = entity.getMessageBody().toString().getBytes();
        body = CommonUtil.deflater(body);
        long msgId = entity.getMsgId();
        if (!IdGenerator.getInstance().fitsInLength(msgId)) {
            throw new RuntimeException("#sendGroupMessage# msgId is wrong,cause by 0!");
        }
        final MsgSendType sendType = entity.getIsResend();
        // Any send type whose number is not 0 counts as a resend, so both USER_RESEND and
        // AUTO_RESEND set isResend in the packet.
        boolean isResend = sendType.getNumber() != 0;
        Message.MsgMeta.Builder metaBuilder = Message.MsgMeta.newBuilder()
                .setMsgId(entity.getMsgId())
                .setLocalMsgId(entity.getLocalMsgId())
                .setIsResend(isResend)
                .setCreatedAt(entity.getCreated());
        Message.MsgMeta meta = metaBuilder.build();

        Message.MsgData.Builder databuilder = Message.MsgData.newBuilder();
        if (effectTextEnabled) {
            // The effect text travels in its own textContent field next to the compressed body,
            // and only when the entity has one.
            if (entity.getTextContent() != null) {
                databuilder.setTextContent(entity.getTextContent());
            }
        }
        Message.MsgData msgData = databuilder
                .setMsgBody(ByteString.copyFrom(body))
                .setMsgTypeValue(entity.getMsgType().getNumber())
                .build();
        Message.GroupMsgInfo.Builder msgInfoBuilder = Message.GroupMsgInfo.newBuilder()
                .setFromId(entity.getFromId())
                .setGroupId(entity.getGroupId())
                .setMsgData(msgData)
                .setMsgMeta(meta);

        Message.GroupMsgInfo info = msgInfoBuilder.build();
        // Status 1 is saved before the request goes out, so onTimeout and the FILE_UPLOAD_FAILED
        // path can find the message still in flight.
        entity.setStatus(1);
        lastSentMsgId = entity.getMsgId();
        try {
            DBInterface.instance().saveGroupMessage(entity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // Image, video and audio skip SENDING_MESSAGE here because sendImage, sendVideo, sendAudio
        // and forwardMessage already post it for those types.
        if (!entity.getMsgType().equals(MsgType.IMAGE) && !entity.getMsgType().equals(MsgType.VIDEO) && !entity.getMsgType().equals(MsgType.AUDIO))
            triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.SENDING_MESSAGE, entity));

        logger.error(TAG, "sendGroupMessage#sending Request msg : fromId|toId|msgId|sessionKey|type|status" +
                entity.getFromId() + "|" + entity.getGroupId() + "|" + entity.getMsgId()
                + "|" + entity.getSessionKey() + "|" + entity.getMsgType() + "|" + entity.getStatus());
        // The TimedCallback gets the three-minute limit from getTimeoutMillis. Exactly how the
        // socket manager interprets the 3 and 517 arguments is up to it.
        IMSocketManager.instance().sendRequest(info, 3,
                517, new TimedCallback(getTimeoutMillis(entity)) {
                            @Override
                            public void onSuccess(Object msg) {
                                // The reply arrives as a CodedInputStream and is parsed as a
                                // MsgSentAck.
                                CodedInputStream input = (CodedInputStream) msg;
                                try {
                                    Message.MsgSentAck result = Message.MsgSentAck.parseFrom(input);

                                    logger.error(TAG, "sendGroupMessage#sendGroupMessageSuccess, msg: " + entity);

                                    // An ack whose msgId is not positive is treated as a refusal.
                                    // The message becomes status 2, the session is updated, and
                                    // both failure events are posted.
                                    if (result.getMsgId() <= 0) {

                                        entity.setStatus(2);
                                        try {
                                            DBInterface.instance().saveGroupMessage(entity);
                                        } catch (DBInitialFailedException e) {
                                            e.printStackTrace();
                                        }
                                        IMSessionManager.instance().updateSession(entity);

                                        GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, entity);
                                        triggerEvent(event);

                                        notifySendFailed(entity);
                                        logger.error(TAG, "sendGroupMessage#sendGroupMessageError, db failed or invalid msg:"
                                                + entity.getSessionKey());
                                    } else {
                                        // A user resend keeps the old row and writes the delivered
                                        // copy as a new row. Other send types update the existing
                                        // row in place.
                                        if (sendType == MsgSendType.USER_RESEND) {
                                            GroupMessageEntity newEntity = entity.clone();
                                            try {
                                                // The original row is marked displayed by its
                                                // database id before the new row is written.
                                                DBInterface.instance().markGroupMessageDisplayed(entity.getId());
                                            } catch (DBInitialFailedException e) {
                                                e.printStackTrace();
                                            }

                                            long msgId = result.getMsgId();
                                            // Clearing the id makes saveGroupMessage insert the
                                            // clone as a new row instead of overwriting the
                                            // original.
                                            newEntity.setId(null);
                                            newEntity.setCreated(System.currentTimeMillis());
                                            // The new row is placed after everything stored. For
                                            // example, if the latest stored server time is 5000,
                                            // the resent copy gets 5001 and sorts last in the
                                            // conversation.
                                            long serverTime = DBInterface.instance().getLatestServerTime() + 1;
                                            entity.setServerTime(serverTime);
                                            newEntity.setServerTime(serverTime);
                                            newEntity.setStatus(3);
                                            newEntity.setMsgId(msgId);
                                            try {
                                                DBInterface.instance().saveGroupMessage(newEntity);
                                            } catch (DBInitialFailedException e) {
                                                e.printStackTrace();
                                            }
                                            IMSessionManager.instance().updateSession(newEntity);

                                            GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Event.ACK_RESEND_MESSAGE_OK, newEntity);
                                            // originId carries the old row's database id so
                                            // listeners can tell which row the new one replaces.
                                            event.setOriginId(entity.getId());
                                            triggerEvent(event);

                                            logger.error(TAG, "sendGroupMessage#reSendGroupMessageSucc, msg: " + newEntity.getMsgId() + ", sent to:" + newEntity.getGroupId());
                                        } else {
                                            long msgId = result.getMsgId();
                                            entity.setStatus(3);
                                            // The server's msgId replaces the client-generated one
                                            // on the same row.
                                            entity.setMsgId(msgId);
                                            // A server time is assigned only when fromId equals
                                            // groupId. For every other message the saved row keeps
                                            // its existing server time.
                                            if (entity.getFromId() == entity.getGroupId()) {
                                                long serverTime = DBInterface.instance().getLatestServerTime() + 1;
                                                entity.setServerTime(serverTime);
                                            }
                                            try {
                                                DBInterface.instance().saveGroupMessage(entity);
                                            } catch (DBInitialFailedException e) {
                                                e.printStackTrace();
                                            }
                                            IMSessionManager.instance().updateSession(entity);

                                            GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Event.ACK_SEND_MESSAGE_OK, entity);
                                            triggerEvent(event);

                                            logger.error(TAG, "sendGroupMessage#sendGroupMessageSucc, msg: " + entity.getMsgId() + ", sent to:" + entity.getGroupId());
                                        }
                                    }
                                } catch (IOException e) {
                                    // A parse error is only logged; the message's status is not
                                    // changed in this callback.
                                    logger.error(TAG, "sendGroupMessage#sendGroupMessage IOException:");
                                }
                            }

                            @Override
                            public void onFailed() {
                                logger.error(TAG, "sendGroupMessage#sendGroupMessage Failure");
                                // A socket-level failure marks the message failed without
                                // re-reading it, overwriting whatever status the stored row had.
                                entity.setStatus(2);
                                try {
                                    DBInterface.instance().saveGroupMessage(entity);
                                } catch (DBInitialFailedException e) {
                                    e.printStackTrace();
                                }
                                IMSessionManager.instance().updateSession(entity);

                                GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, entity);
                                triggerEvent(event);

                                notifySendFailed(entity);
                            }

                            @Override
                            public void onTimeout() {
                                logger.error(TAG, "sendGroupMessage#sendGroupMessage time out");
                                GroupMessageEntity dbEntity = null;
                                try {
                                    // The timeout re-reads the stored message and fails it only if
                                    // it is still at status 1. This stops a late timeout from
                                    // undoing an ack that has already marked the message sent.
                                    dbEntity = DBInterface.instance().getGroupMessageByMsgId(entity.getLocalMsgId());
                                } catch (DBInitialFailedException e) {
                                    e.printStackTrace();
                                }

                                if (dbEntity != null) {
                                    if (dbEntity.getStatus() == 1) {
                                        dbEntity.setStatus(2);

                                        try {
                                            DBInterface.instance().saveGroupMessage(dbEntity);
                                        } catch (DBInitialFailedException e) {
                                            e.printStackTrace();
                                        }
                                        GroupMessageEvent event = new GroupMessageEvent(GroupMessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, dbEntity);
                                        triggerEvent(event);
                                        IMSessionManager.instance().updateSession(dbEntity);

                                        notifySendFailed(dbEntity);
                                    }
                                }
                            }
                        });
    }


    //添加转发消息
    public void forwardMessage(GroupMessageEntity forwardMessageEntity) {
        // Before a forward, effect text is copied into textContent: from the JSON text field of an
        // effect-type text message, or from the picture or video effect attribute. Any exception
        // on the way, for example from JSON parsing, is swallowed, and the message is forwarded
        // without textContent.
        if (effectTextEnabled && forwardMessageEntity.getTextContent() == null) {
            try {
                if (forwardMessageEntity.getMsgType() == MsgType.TEXT && forwardMessageEntity.getStringAttribute("text_type").equals("effect")) {
                    TextMessageBody body = (TextMessageBody) forwardMessageEntity.getMessageBody();
                    if (body != null) {
                        JSONObject object = new JSONObject(body.getContent());
                        String textContent = object.getString("text");
                        if (textContent != null) {
                            forwardMessageEntity.setTextContent(textContent);
                        }
                    }
                } else if (forwardMessageEntity.getMsgType() == MsgType.IMAGE) {
                    String textContent = forwardMessageEntity.getStringAttribute("message_picture_effect_text", null);
                    if (textContent != null) {
                        forwardMessageEntity.setTextContent(textContent);
                    }
                } else if (forwardMessageEntity.getMsgType() == MsgType.VIDEO) {
                    String textContent = forwardMessageEntity.getStringAttribute("message_video_effect_text", null);
                    if (textContent != null) {
                        forwardMessageEntity.setTextContent(textContent);
                    }
                }
            } catch (Exception e) {

            }
        }

        // The forwarded message is first saved at status 0 and announced with CREATE_MESSAGE, the
        // same as a newly composed message.
        forwardMessageEntity.setStatus(0);
        try {
            DBInterface.instance().saveGroupMessage(forwardMessageEntity);

            triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.CREATE_MESSAGE, forwardMessageEntity));

            // Forwarded media skips FileUploadService: it is set to status 1 here and handed
            // straight to sendMessage with its existing body.
            if (forwardMessageEntity.getMsgType() == MsgType.IMAGE || forwardMessageEntity.getMsgType() == MsgType.VIDEO || forwardMessageEntity.getMsgType() == MsgType.AUDIO) {
                forwardMessageEntity.setStatus(1);
                DBInterface.instance().saveGroupMessage(forwardMessageEntity);
                triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.SENDING_MESSAGE, forwardMessageEntity));
            }
            IMSessionManager.instance().updateSession(forwardMessageEntity);
            sendMessage(forwardMessageEntity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }


    //添加text消息到数据库
    public void sendText(GroupMessageEntity textMessage) {
        // Only a text_type attribute of "effect" leads to parsing the body JSON for textContent. A
        // missing attribute or bad JSON throws into the empty catch, and the text is sent without
        // it.
        if (effectTextEnabled && textMessage.getTextContent() == null) {
            try {
                if (textMessage.getStringAttribute("text_type").equals("effect")) {
                    TextMessageBody body = (TextMessageBody) textMessage.getMessageBody();
                    if (body != null) {
                        JSONObject object = new JSONObject(body.getContent());
                        String textContent = object.getString("text");
                        if (textContent != null) {
                            textMessage.setTextContent(textContent);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        // The message is saved at status 0 and the session updated before CREATE_MESSAGE, so
        // listeners can already read it from storage. sendMessage then moves it to status 1.
        textMessage.setStatus(0);
        try {
            DBInterface.instance().saveGroupMessage(textMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        IMSessionManager.instance().updateSession(textMessage);
        triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.CREATE_MESSAGE, textMessage));
        sendMessage(textMessage);
    }

    //单独发一张照片
    public void sendSingleImage(GroupMessageEntity imageMessage, boolean encrypt) {
        logger.error(TAG, "sendSingleImage#create message");
        if (effectTextEnabled && imageMessage.getTextContent() == null) {
            // getStringAttribute with a null default leaves textContent unset when the image has
            // no effect text.
            String textContent = imageMessage.getStringAttribute("message_picture_effect_text", null);
            if (textContent != null) {
                imageMessage.setTextContent(textContent);
            }
        }
        imageMessage.setStatus(0);
        try {
            DBInterface.instance().saveGroupMessage(imageMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        IMSessionManager.instance().updateSession(imageMessage);
        triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.CREATE_MESSAGE, imageMessage));
        // After creation the image follows the same upload path as a resend, through sendImage.
        sendImage(imageMessage, encrypt);

    }

    /**
     * 发送图片：标记为发送中并交给上传服务
     */
    public void sendImage(GroupMessageEntity imageMessage, boolean encrypt) {
        // Marks the image as sending, saves it, updates the session, posts SENDING_MESSAGE, then
        // starts FileUploadService with the entity and the encrypt flag. This class reacts to the
        // upload outcome in the FILE_UPLOAD_SUCCESS and FILE_UPLOAD_FAILED cases of onEvent.
        imageMessage.setStatus(1);
        try {
            DBInterface.instance().saveGroupMessage(imageMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        IMSessionManager.instance().updateSession(imageMessage);
        triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.SENDING_MESSAGE, imageMessage));

        //上传 以及二次发送的过程是在service中处理的
        Intent intent = new Intent(context, FileUploadService.class);
        // The entity is passed as an Intent extra under this key, and the encrypt flag under the
        // key that follows.
        intent.putExtra("com.prirara.msg.upload.intent", imageMessage);
        intent.putExtra("com.prirara.msg.upload.intent.isEncrypt", encrypt);
        context.startService(intent);
    }


    //单独发一个video
    public void sendSingleVideo(GroupMessageEntity videoMessage, boolean encrypt) {
        // Video copies its effect text from the video attribute, just as images use the picture
        // attribute.
        if (effectTextEnabled && videoMessage.getTextContent() == null) {
            String textContent = videoMessage.getStringAttribute("message_video_effect_text", null);
            if (textContent != null) {
                videoMessage.setTextContent(textContent);
            }
        }
        videoMessage.setStatus(0);
        try {
            DBInterface.instance().saveGroupMessage(videoMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        IMSessionManager.instance().updateSession(videoMessage);
        triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.CREATE_MESSAGE, videoMessage));

        // Video goes through sendVideo's upload path after the CREATE_MESSAGE event.
        sendVideo(videoMessage, encrypt);
    }

    /**
     * 发送视频：标记为发送中并交给上传服务
     */
    public void sendVideo(GroupMessageEntity videoMessage, boolean encrypt) {
        // Same steps as sendImage: status 1, save, session update, SENDING_MESSAGE, then the
        // upload service gets the entity and the encrypt flag.
        videoMessage.setStatus(1);
        try {
            DBInterface.instance().saveGroupMessage(videoMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        IMSessionManager.instance().updateSession(videoMessage);
        triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.SENDING_MESSAGE, videoMessage));
        //上传 以及二次发送的过程是在service中处理的
        Intent intent = new Intent(context, FileUploadService.class);
        intent.putExtra("com.prirara.msg.upload.intent", videoMessage);
        intent.putExtra("com.prirara.msg.upload.intent.isEncrypt", encrypt);
        context.startService(intent);
    }

    //单独发一个audio
    public void sendSingleAudio(GroupMessageEntity audioMessage, boolean encrypt) {
        // Unlike image and video, audio copies no effect text before it is saved at status 0.
        audioMessage.setStatus(0);
        try {
            DBInterface.instance().saveGroupMessage(audioMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        IMSessionManager.instance().updateSession(audioMessage);
        triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.CREATE_MESSAGE, audioMessage));

        sendAudio(audioMessage, encrypt);
    }

    /**
     * 发送audio：标记为发送中并交给上传服务
     */
    public void sendAudio(GroupMessageEntity audioMessage, boolean encrypt) {
        // Same steps as sendImage for audio: status 1, save, session update, SENDING_MESSAGE, then
        // FileUploadService.
        audioMessage.setStatus(1);
        try {
            DBInterface.instance().saveGroupMessage(audioMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        IMSessionManager.instance().updateSession(audioMessage);
        triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.SENDING_MESSAGE, audioMessage));
        //上传 以及二次发送的过程是在service中处理的
        Intent intent = new Intent(context, FileUploadService.class);
        intent.putExtra("com.prirara.msg.upload.intent", audioMessage);
        intent.putExtra("com.prirara.msg.upload.intent.isEncrypt", encrypt);
        context.startService(intent);
    }



    /**
     * 消息重发机制
     */
    public void resendMessage(GroupMessageEntity unSendMessage, boolean encrypt) {
        // A null message is only logged.
        if (unSendMessage == null) {
            logger.info("chat#resendMessage msgInfo is null or already send success!");
            return;
        }
        //msgId无效时直接标记为发送成功
        if (!IdGenerator.getInstance().fitsInLength(unSendMessage.getMsgId())) {
            // A msgId that fails fitsInLength is not sent at all: the message is saved at status 3
            // and announced as ACK_SEND_MESSAGE_OK, because sendMessage would throw on that id.
            unSendMessage.setStatus(3);
            try {
                DBInterface.instance().saveGroupMessage(unSendMessage);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            triggerEvent(new GroupMessageEvent(GroupMessageEvent.Event.ACK_SEND_MESSAGE_OK, unSendMessage));
            IMSessionManager.instance().updateSession(unSendMessage);
            return;
        }
        // USER_RESEND makes the later ack write the result as a new row, and a bulkId of 0 makes
        // the message a standalone send.
        unSendMessage.setIsResend(MsgSendType.USER_RESEND);
        unSendMessage.setBulkId(0L);

        // Saved as a MessageEntity, through saveMessage.
        DBInterface.instance().saveMessage((MessageEntity) unSendMessage);
        IMSessionManager.instance().updateSession(unSendMessage);
        // Media is always uploaded again on a user resend. Types other than image, video, audio
        // and text throw after the resend flag has already been saved.
        switch (unSendMessage.getMsgType()) {
            case IMAGE:
                sendImage(unSendMessage, encrypt);
                break;
            case VIDEO:
                sendVideo(unSendMessage, encrypt);
                break;
            case AUDIO:
                sendAudio(unSendMessage, encrypt);
                break;
            case TEXT:
                sendMessage(unSendMessage);
                break;
            default:
                throw new IllegalArgumentException("#resendMessage#enum type is wrong!!,cause by displayType" + unSendMessage.getMsgType());
        }
    }

    /**
     * 更新群消息
     */
    public void updateMessage(MessageEntity modifyMessage){
        // Only GroupMessageEntity instances are written; any other MessageEntity is logged and
        // left unchanged.
        logger.error(TAG, "updateMessage");
        if(modifyMessage instanceof GroupMessageEntity){
            try {
                DBInterface.instance().updateGroupMessage((GroupMessageEntity)modifyMessage);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes a message by server msgId and points its session at the newest message still in it.
     * The message and its session must exist, since both lookups are used without null checks. A
     * session with no draft takes that message's created time for both created and updated; a
     * session with a draft keeps its times. If no message is left, the latest message is cleared
     * and lastMsgId becomes 0.
     */
    public void deleteGroupMessageByMsgId(long msgId) throws DBInitialFailedException{
        GroupMessageEntity deleteMessage = DBInterface.instance().getGroupMessageByMsgId(msgId);
        String sessionKey = deleteMessage.getSessionKey();
        //删除数据库中消息
        DBInterface.instance().markGroupMessageHandled(msgId);
        //更新session
        SessionEntity sessionEntity = IMSessionManager.instance().findSession(sessionKey);

        //查找该会话最新的一条消息

        GroupMessageEntity lastGroupMessage = DBInterface.instance().getGroupMessageByKey(sessionKey);
        // The session keeps pointing at the newest message still found under the same key once
        // this one is gone.
        if(lastGroupMessage != null){
            sessionEntity.setLastMsgId(lastGroupMessage.getMsgId());
            sessionEntity.setLatestMessage(lastGroupMessage);
            if(sessionEntity.getDraft() == null || sessionEntity.getDraft().length()==0){
                sessionEntity.setCreated(lastGroupMessage.getCreated());
                sessionEntity.setUpdated(lastGroupMessage.getCreated());
            }
            IMSessionManager.instance().updateSessionWithoutKey(sessionEntity);
        }else{
            sessionEntity.setLatestMessage(null);
            sessionEntity.setLastMsgId(0L);
            IMSessionManager.instance().updateSessionWithoutKey(sessionEntity);
        }
    }

    /**
     * Works the same way as deleteGroupMessageByMsgId, but finds the message by local id and calls
     * markGroupMessageDisplayed on it.
     */
    public void deleteMessageById(long localId) throws DBInitialFailedException{
        GroupMessageEntity message = DBInterface.instance().getGroupMessageByLocalId(localId);
        String sessionKey = message.getSessionKey();
        //删除数据库中消息
        DBInterface.instance().markGroupMessageDisplayed(localId);
        //更新session
        SessionEntity sessionEntity = IMSessionManager.instance().findSession(sessionKey);

        //查找该会话最新的一条消息

        GroupMessageEntity lastGroupMessage = DBInterface.instance().getGroupMessageByKey(sessionKey);
        if(lastGroupMessage != null){
            sessionEntity.setLastMsgId(lastGroupMessage.getMsgId());
            sessionEntity.setLatestMessage(lastGroupMessage);
            if(sessionEntity.getDraft() == null || sessionEntity.getDraft().length()==0){
                sessionEntity.setCreated(lastGroupMessage.getCreated());
                sessionEntity.setUpdated(lastGroupMessage.getCreated());
            }
            IMSessionManager.instance().updateSessionWithoutKey(sessionEntity);
        }else{
            sessionEntity.setLatestMessage(null);
            sessionEntity.setLastMsgId(0L);
            IMSessionManager.instance().updateSessionWithoutKey(sessionEntity);
        }
    }

    /**
     * Resends the messages returned for the login id, each marked AUTO_RESEND. Only messages with
     * bulkId 0 are sent. Media whose FileMessageBody reports hasUploaded goes straight to
     * sendMessage; the rest is uploaded again with encrypt true. A database init failure leaves
     * the list null, and nothing is sent.
     */
    public void autoResendGroupMsg() {
        List<GroupMessageEntity> unSendGroupMessageList = null;

        try {
            unSendGroupMessageList = getSendingGroupMsgList(IMLoginManager.instance().getLoginId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        Map<Long, List<GroupMessageEntity>> bulkMessages = new HashMap<>();
        List<GroupMessageEntity> singleMessages = new ArrayList<>();
        if (unSendGroupMessageList != null) {
            for (GroupMessageEntity unSendGroupMsg : unSendGroupMessageList) {
                unSendGroupMsg.setIsResend(MsgSendType.AUTO_RESEND);
                long bulkId = unSendGroupMsg.getBulkId();
                // Messages with a nonzero bulkId get the AUTO_RESEND flag in memory only; nothing
                // in this method sends or saves them.
                if (bulkId == 0) {
                    switch (unSendGroupMsg.getMsgType()) {
                        case IMAGE:
                            if (((FileMessageBody) unSendGroupMsg.getMessageBody()).hasUploaded()) {
                                // instance() returns this same singleton, so these calls behave
                                // like direct calls on this object.
                                instance().sendMessage(unSendGroupMsg);
                            } else {
                                instance().sendImage(unSendGroupMsg, true);
                            }
                            break;
                        case VIDEO:
                            if (((FileMessageBody) unSendGroupMsg.getMessageBody()).hasUploaded()) {
                                instance().sendMessage(unSendGroupMsg);
                            } else {
                                instance().sendVideo(unSendGroupMsg, true);
                            }
                            break;
                        case AUDIO:
                            if (((FileMessageBody) unSendGroupMsg.getMessageBody()).hasUploaded()) {
                                instance().sendMessage(unSendGroupMsg);
                            } else {
                                instance().sendAudio(unSendGroupMsg, true);
                            }
                            break;
                        case TEXT:
                        default:
                            instance().sendMessage(unSendGroupMsg);
                            break;
                    }
                    continue;
                }
            }
        }
    }

    public List<GroupMessageEntity> getSendingGroupMsgList(long loginId) throws DBInitialFailedException {
        // The login id is passed straight to getGroupMessagesByBulkId, which decides which stored
        // messages come back for resending.
        return DBInterface.instance().getGroupMessagesByBulkId(loginId);
    }

    /**
     * Loads one page of a session's messages. The session, lastMsgId, count and type are passed to
     * getGroupSessionMessagesBySection unchanged.
     */
    public List<GroupMessageEntity> getGroupMsgBySection(SessionEntity session, long lastMsgId, int count, int type) throws DBInitialFailedException {
        logger.error(TAG, "getGroupMsgBySection# serverTime:" + lastMsgId + " start:" + count + " count:" + type);
        return DBInterface.instance().getGroupSessionMessagesBySection(session, lastMsgId, count, type);
    }
}
