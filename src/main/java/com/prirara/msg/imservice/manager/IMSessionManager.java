package com.prirara.msg.imservice.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirara.ApiUrls;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.SystemConfig;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.AnonymityMessageEntity;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.imservice.event.SessionEvent;
import com.prirara.msg.message.AnonymityBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.protobuf.helper.EntityChangeEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * The login user's sessions (conversations), cached by session key and stored in the Session
 * table: latest message, unread counts, drafts, and the anonymous sessions (sub type 1
 * recommended, 2 and up chatting, with a 24-hour timer from timerStart).
 */
public class IMSessionManager extends IMManager {
    private static final IMSessionManager sInstance = new IMSessionManager();
    private static final String TAG = "IMSessionManager";
    private static final long ANONYMITY_SESSION_LIFETIME = 24 * 60 * 60 * 1000L;
    private final SdkLogger logger = LoggerRegistry.getLogger(IMSessionManager.class);
    private final Map<String, SessionEntity> sessionMap = new ConcurrentHashMap<>();

    public static IMSessionManager instance() {
        return sInstance;
    }

    /**
     * Loads the stored sessions of the login user.
     */
    @Override
    public void doOnStart() {
        sessionMap.clear();
        try {
            for (SessionEntity session : DBInterface.instance().getAllSessions()) {
                sessionMap.put(session.getSessionKey(), session);
            }
        } catch (DBInitialFailedException e) {
            logger.error(TAG, "doOnStart# no database");
        }
    }

    @Override
    public void reset() {
        sessionMap.clear();
    }

    private void postEvent(SessionEvent event, SessionEntity session) {
        event.setSessionEntity(session);
        event.setUpdateSessionKey(session == null ? null : session.getSessionKey());
        EventBus.getDefault().post(event);
    }

    private long loginId() {
        return IMLoginManager.instance().getLoginId();
    }

    public SessionEntity findSession(String sessionKey) {
        return sessionKey == null ? null : sessionMap.get(sessionKey);
    }

    /**
     * Reads the session with its peer and latest message from the database and caches it; null
     * when it is not stored or its peer is unknown.
     */
    public SessionEntity findSessionFromDB(String sessionKey) {
        try {
            SessionEntity session = DBInterface.instance().fillSessionPeer(DBInterface.instance().getSessionByKey(sessionKey));
            if (session != null) {
                sessionMap.put(sessionKey, session);
            }
            return session;
        } catch (DBInitialFailedException e) {
            return null;
        }
    }

    public List<SessionEntity> getSessionList() {
        return new ArrayList<>(sessionMap.values());
    }

    /**
     * Stores the session and tells the lists that this session changed.
     */
    public void updateSession(SessionEntity session) {
        saveSession(session);
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE, session);
    }

    /**
     * Stores the session and has the lists reload all sessions.
     */
    public void updateSessionWithoutKey(SessionEntity session) {
        saveSession(session);
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE_ALL, session);
    }

    private void saveSession(SessionEntity session) {
        DBInterface.instance().saveSession(session);
        sessionMap.put(session.getSessionKey(), session);
    }

    /**
     * Makes the message the latest of its session (single or group), creating the session for a
     * known peer; a new received message counts as unread. False when the peer is unknown.
     */
    public boolean updateSession(MessageEntity message) {
        SessionEntity session = findSession(message.getSessionKey());
        if (session == null) {
            try {
                boolean isSend = message.isSend(loginId());
                PeerEntity peer = message instanceof GroupMessageEntity
                        ? IMGroupManager.instance().getGroup(message.getToId())
                        : DBInterface.instance().getUserByPeerId(message.getPeerId(isSend));
                if (peer == null) {
                    logger.error(TAG, "updateSession# unknown peer of " + message.getSessionKey());
                    return false;
                }
                session = EntityChangeEngine.getSessionEntity(message);
                // made holding the message as its latest: cleared, so applyMessage counts it unread
                session.setLatestMessage(null);
            } catch (NoUserException | DBInitialFailedException e) {
                return false;
            }
        }
        applyMessage(session, message);
        updateSession(session);
        return true;
    }

    public void updateSession(List<MessageEntity> messages) {
        for (MessageEntity message : messages) {
            updateSession(message);
        }
    }

    private void applyMessage(SessionEntity session, MessageEntity message) {
        MessageEntity latest = session.getLatestMessage();
        boolean isNew = latest == null || latest.getMsgId() != message.getMsgId();
        if (isNew && !message.isSend(loginId()) && message.getIsDisplayed() == 0) {
            session.setUnreadLocalCount(session.getUnreadLocalCount() + 1);
        }
        // a status change of an older message (a late upload or ack) keeps the newer one latest:
        // the chat's history starts from the latest message's server time
        if (latest != null && isNew && message.getServerTime() < latest.getServerTime()) {
            return;
        }
        session.setLatestMessage(message);
        session.setLastMsgId(message.getMsgId());
        session.setTalkId(message.getFromId());
        session.setUpdated(message.getCreated());
    }

    /**
     * The anonymous-session form of updateSession: a missing session is created as a chatting
     * one when both user cards are given, and given cards replace the stored ones. A new received
     * message also counts on the anonymity entry of the session list.
     */
    public boolean updateAnonymitySession(MessageEntity message, String userInfo, String peerInfo) {
        SessionEntity session = findSession(message.getSessionKey());
        if (session == null) {
            if (userInfo == null || peerInfo == null) {
                return false;
            }
            session = EntityChangeEngine.getAnonymitySessionEntity(message.getPeerId(message.isSend(loginId())), 2, userInfo, peerInfo);
            session.setTimerStart(message.getMsgId() >> 22);
        }
        if (userInfo != null) {
            session.setUserInfo(userInfo);
        }
        if (peerInfo != null) {
            session.setPeerInfo(peerInfo);
        }
        int unread = session.getUnreadLocalCount();
        applyMessage(session, message);
        SessionEntity item = findSession(getAnonymitySessionItemSessionKey());
        if (item != null && session.getSubType() != 1 && session.getUnreadLocalCount() > unread) {
            item.setUnreadLocalCount(item.getUnreadLocalCount() + 1);
            item.setUpdated(message.getCreated());
            updateSession(item);
        }
        updateSession(session);
        return true;
    }

    public void removeLocalSession(String sessionKey) {
        DBInterface.instance().deleteSessionByKey(sessionKey);
        SessionEntity session = sessionMap.remove(sessionKey);
        postEvent(SessionEvent.DELETE_SUCCESS, session);
    }

    public void deleteAllMessagesBySessionKey(String sessionKey) {
        SessionEntity session = findSession(sessionKey);
        if (session == null) {
            session = findSessionFromDB(sessionKey);
        }
        if (session != null) {
            DBInterface.instance().clearSessionMessages(session);
            session.setLatestMessage(null);
            session.setLastMsgId(0L);
            session.setUnreadLocalCount(0);
            updateSession(session);
        }
    }

    public void resetUnreadCount(SessionEntity session) {
        session.setUnreadLocalCount(0);
        session.setUnreadServerCount(0);
        updateSession(session);
    }

    /**
     * Unread messages of all sessions but the given one.
     */
    public int getOtherUnreadCount(String sessionKey) {
        int count = 0;
        for (SessionEntity session : sessionMap.values()) {
            if (!session.getSessionKey().equals(sessionKey) && session.getSessionType() != SessionType.SESSION_TYPE_FUNCTION) {
                count += session.getUnreadAllCount();
            }
        }
        return count;
    }

    public int getUnreadAllMsgCount() {
        return getOtherUnreadCount(null);
    }

    public String readDraft(SessionEntity session) throws DBInitialFailedException {
        return DBInterface.instance().getSessionDraft(session.getSessionKey());
    }

    /**
     * A chat without a session yet gets one for its peer.
     */
    public void updateDraft(String draft, String sessionKey, PeerEntity peer) throws NoUserException {
        SessionEntity session = findSession(sessionKey);
        if (session == null) {
            session = peer == null ? null : EntityChangeEngine.getSessionEntity(peer);
            if (session == null) {
                throw new NoUserException("updateDraft# no peer for " + sessionKey);
            }
        }
        session.setDraft(draft);
        session.setUpdated(System.currentTimeMillis());
        updateSession(session);
    }

    public void cleanDraft(SessionEntity session) {
        session.setDraft(null);
        updateSession(session);
    }

    // ---------------------------- anonymous sessions ----------------------------

    /**
     * The key of the entry that stands for the anonymous chats in the session list.
     */
    public String getAnonymitySessionItemSessionKey() {
        return EntityChangeEngine.getSessionKey(0, SessionType.SESSION_TYPE_FUNCTION.getSessionTypeCode());
    }

    public void createAnonymitySessionItem() {
        if (findSession(getAnonymitySessionItemSessionKey()) == null) {
            SessionEntity item = new SessionEntity();
            item.setSessionType(SessionType.SESSION_TYPE_FUNCTION);
            item.setPeerId(0L);
            item.setSessionKey(getAnonymitySessionItemSessionKey());
            item.setCreated(System.currentTimeMillis());
            item.setUpdated(System.currentTimeMillis());
            updateSession(item);
        }
    }

    public void updateAnonymitySessionItem(long time) {
        SessionEntity item = findSession(getAnonymitySessionItemSessionKey());
        if (item != null) {
            item.setUpdated(time);
            saveSession(item);
        }
    }

    public void setNeedShowAnonymityItem(boolean needShow) {
        SystemConfig.setNeedShowAnonymityItem(context, needShow);
    }

    private List<SessionEntity> anonymitySessions(boolean recommended, boolean chatting) {
        List<SessionEntity> list = new ArrayList<>();
        for (SessionEntity session : sessionMap.values()) {
            if (session.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS
                    && (session.getSubType() == 1 ? recommended : chatting)) {
                list.add(session);
            }
        }
        return list;
    }

    public List<SessionEntity> getAnonymityRecommendList() {
        return anonymitySessions(true, false);
    }

    public List<SessionEntity> getAnonymityHailedList() {
        return anonymitySessions(false, true);
    }

    public List<SessionEntity> getAnonymityRecommendAndHailedList() {
        return anonymitySessions(true, true);
    }

    public List<Long> getAnonymitySessionIdList() {
        return DBInterface.instance().getAnonymousPeerIds();
    }

    public int getAnonymityHailedSessionUnreadMsgCount() {
        try {
            return DBInterface.instance().getUnreadAnonymousMessageCount(loginId());
        } catch (DBInitialFailedException e) {
            return 0;
        }
    }

    /**
     * A recommended (sub type 1) session for the peer; an existing session is kept as it is.
     */
    public SessionEntity createAnonymityRecommendSession(long peerId, String userInfo, String peerInfo) {
        SessionEntity session = findSession(EntityChangeEngine.getSessionKey(peerId, SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()));
        if (session == null) {
            session = EntityChangeEngine.getAnonymitySessionEntity(peerId, 1, userInfo, peerInfo);
            saveSession(session);
        }
        return session;
    }

    private void dropSessions(List<SessionEntity> sessions) {
        if (sessions != null) {
            for (SessionEntity session : sessions) {
                sessionMap.remove(session.getSessionKey());
            }
        }
        postEvent(SessionEvent.DELETE_SUCCESS, null);
    }

    public void deleteAllAnonymityRecommendSession() {
        dropSessions(DBInterface.instance().takeAnonymousSubType1Sessions());
    }

    public void deleteAllShownAnonymityRecommendSession() {
        dropSessions(DBInterface.instance().takeShownAnonymousSessions());
    }

    /**
     * Stores a recommended session that its caller has turned into a chatting one and makes sure
     * the anonymity entry is in the session list.
     */
    public void switchAnonymityRecommendToSession(SessionEntity session) {
        createAnonymitySessionItem();
        saveSession(session);
        postEvent(SessionEvent.SWITCH_SUBTYPE, session);
    }

    /**
     * The peer opened an anonymous chat (ANONYCREATE): its session becomes a chatting one whose
     * timer starts at the message's server time.
     */
    public void switchAnonymitySessionToSessionList(MessageEntity message, String userInfo, String peerInfo) {
        SessionEntity session = findSession(message.getSessionKey());
        if (session == null) {
            session = EntityChangeEngine.getAnonymitySessionEntity(message.getFromId(), 2, userInfo, peerInfo);
        }
        session.setSubType(2);
        if (session.getTimerStart() <= 0) {
            session.setTimerStart(message.getMsgId() >> 22);
        }
        session.setUpdated(message.getCreated());
        switchAnonymityRecommendToSession(session);
    }

    /**
     * The peer of the anonymous session became a friend: session and messages move to the single
     * chat with him.
     */
    public void switchSessionFromAnonymityToSingle(String anonymitySessionKey, long peerId) {
        DBInterface.instance().setSessionDraft(anonymitySessionKey, peerId);
        sessionMap.remove(anonymitySessionKey);
        SessionEntity session = findSessionFromDB(EntityChangeEngine.getSessionKey(peerId, SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()));
        postEvent(SessionEvent.RECENT_SESSION_LIST_UPDATE_ALL, session);
    }

    /**
     * A local notice at the start of an anonymous chat restored from the server.
     */
    public void createAnonymitySysNotificationMsg(SessionEntity session) {
        AnonymityMessageEntity notice = AnonymityMessageEntity.buildForReceive(session.getPeerId(), loginId(), MsgType.ANONYWARNING);
        notice.setMessageBody(new AnonymityBody());
        notice.setStatus(3);
        notice.setIsDisplayed(1);
        notice.setCreated(session.getCreated());
        DBInterface.instance().saveMessage(notice);
    }

    public void setSessionInAnonymityInvite(SessionEntity session, boolean recv) {
        session.setRecvAnonymityInvite(recv);
        updateSession(session);
    }

    public void setSessionInAnonymityRemove(SessionEntity session, boolean recv) {
        session.setRecvAnonymityRemove(recv);
        updateSession(session);
    }

    public void setSessionInAnonymityBlackList(SessionEntity session, boolean in) {
        session.setSessionInAnonymityBlackList(in);
        updateSession(session);
    }

    public void removeAnonymitySession(SessionEntity session, boolean report, boolean sendNotice) {
        session.setAnonymityNotifyRemoveFlag(sendNotice);
        removeAnonymitySession(Collections.singletonList(session), report);
    }

    /**
     * Ends the anonymous chats on the server (telling a peer when the session's notify-remove flag
     * is set, reporting him when asked) and deletes them with their messages here.
     */
    public void removeAnonymitySession(List<SessionEntity> sessions, boolean report) {
        List<String> keys = new ArrayList<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("access_token", IMLoginManager.instance().getLoginToken());
        for (SessionEntity session : sessions) {
            keys.add(session.getSessionKey());
            Map<String, String> params = new HashMap<>();
            params.put("peer_id", String.valueOf(session.getPeerId()));
            params.put("report", report ? "1" : "0");
            params.put("notify", session.isAnonymityNotifyRemoveFlag() ? "1" : "0");
            IMHttpManager.instance().httpStringPostRequest(ApiUrls.removeAnonymityUrl, params, headers,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            logger.error(TAG, "removeAnonymitySession# " + response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            logger.error(TAG, "removeAnonymitySession# " + error);
                        }
                    });
        }
        DBInterface.instance().deleteMessagesBySessionKeys(keys);
        DBInterface.instance().deleteSessionsByKeys(keys);
        dropSessions(sessions);
    }

    /**
     * True when the 24 hours of an anonymous chat started at timerStart (server time, ms) are over.
     */
    public static boolean isAnonymitySessionTimeout(long timerStart) {
        MasterManager master = MasterManager.instance();
        long now = master.isServerTimeInvalid() ? System.currentTimeMillis() : master.getCurrentServerTime();
        return timerStart > 0 && now - timerStart >= ANONYMITY_SESSION_LIFETIME;
    }

    public List<SessionEntity> getTimeoutAnonymitySession() {
        List<SessionEntity> list = new ArrayList<>();
        for (SessionEntity session : getAnonymityHailedList()) {
            if (isAnonymitySessionTimeout(session.getTimerStart())) {
                list.add(session);
            }
        }
        return list;
    }

    public List<SessionEntity> getTimeoutAnonymitySession(int subType) {
        List<SessionEntity> list = new ArrayList<>();
        for (SessionEntity session : getTimeoutAnonymitySession()) {
            if (session.getSubType() == subType) {
                list.add(session);
            }
        }
        return list;
    }
}
