/*
 * Turns a message, a stored peer, or anonymous-chat details into a SessionEntity, and builds and
 * parses the string keys that identify sessions. The converters look peers up through DBInterface
 * or IMGroupManager and compare sender ids with IMLoginManager's login id, so those singletons
 * must be ready before they are called. Keys have the form type, underscore, peer id, and
 * getPeerId and getSessionType both read them back through spiltSessionKey.
 */
package com.prirara.msg.protobuf.helper;

import android.text.TextUtils;

import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.PeerEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.db.exception.NoUserException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.message.MessageEntity;

/**
 * 将消息实体和联系人实体转换为会话实体
 */
public class EntityChangeEngine {

	
	private final static String SESSION_KEY_LINK  = "_";

	/**
	 * Created and updated both take the message's creation time, and the message becomes the
	 * latest one. For a one-to-one message the peer is the other party: the recipient when the
	 * logged-in user sent it, otherwise the sender. For a group message the group is looked up by
	 * toId in both branches.
	 */
	public static SessionEntity getSessionEntity(MessageEntity messageEntity)
			throws NoUserException, DBInitialFailedException {
		SessionEntity sessionEntity = new SessionEntity();
		sessionEntity.setSessionType(SessionType.valueOf(messageEntity.getSessionType()));
        sessionEntity.setUpdated(messageEntity.getCreated());
        sessionEntity.setCreated(messageEntity.getCreated());
        sessionEntity.setLatestMessage(messageEntity);
        if (!(messageEntity instanceof GroupMessageEntity)) {
            if (messageEntity.getFromId() == IMLoginManager.instance().getLoginId()) {
                sessionEntity.setPeerAbs(DBInterface.instance().getUserByPeerId(messageEntity.getToId()));
            } else {
                sessionEntity.setPeerAbs(DBInterface.instance().getUserByPeerId(messageEntity.getFromId()));
            }
        } else{
            if (messageEntity.getFromId() == IMLoginManager.instance().getLoginId()) {
                sessionEntity.setPeerAbs(IMGroupManager.instance().getGroup(messageEntity.getToId()));
            } else {
                sessionEntity.setPeerAbs(IMGroupManager.instance().getGroup(messageEntity.getToId()));
            }
        }

        sessionEntity.setLastMsgId(messageEntity.getMsgId());
        // talkId records the message's sender, whichever side that is.
        sessionEntity.setTalkId(messageEntity.getFromId());
        sessionEntity.buildSessionKey();
        return sessionEntity;
	}

    /**
     * 各种peerEntity 转化成 SessionEntity
     */
    public static SessionEntity getSessionEntity(PeerEntity peerEntity) throws NoUserException {
        long peerId = peerEntity.getPeerId();
        int sessionType = peerEntity.getType();
        SessionEntity sessionEntity = new SessionEntity();
        sessionEntity.setSessionType(SessionType.valueOf(sessionType));
        PeerEntity peer = null;
        // Only single and group types get a peer. Any other type leaves peer null, and so does a
        // group lookup whose DB initialisation fails, because that exception is only printed.
        if (sessionType == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
            peer = DBInterface.instance().getUserByPeerId(peerId);
        } else if (sessionType == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
            try {
                peer = DBInterface.instance().getGroup(peerId);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }

        if (peer != null) {
            sessionEntity.setPeerAbs(peer);
            sessionEntity.setPeerId(peerId);
            sessionEntity.buildSessionKey();
            sessionEntity.setCreated(System.currentTimeMillis());
        } else {
            // Callers receive null whenever no peer was found.
            sessionEntity = null;
        }
        return sessionEntity;
    }

    /**
     * Sets the key directly through getSessionKey instead of buildSessionKey, marks the session as
     * shown, and stores commandId as its subtype.
     */
    public static SessionEntity getAnonymitySessionEntity(long anonyId, int commandId, String username, String nick) {

        SessionEntity sessionEntity = new SessionEntity();

        sessionEntity.setPeerInfo(nick);
        sessionEntity.setUserInfo(username);
        sessionEntity.setPeerId(anonyId);
        sessionEntity.setUpdated(System.currentTimeMillis());
        sessionEntity.setCreated(System.currentTimeMillis());
        sessionEntity.setTalkId(anonyId);
        sessionEntity.setSessionKey(getSessionKey(anonyId, SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()));
        sessionEntity.setSessionType(SessionType.SESSION_TYPE_ANONYMOUS);
        sessionEntity.setSubType(commandId);
        sessionEntity.setIsShown(1);
        return sessionEntity;
    }
    
    /**
     * Example: peerId 42 with sessionType 3 gives "3_42".
     */
    public static String getSessionKey(long peerId, int sessionType) {
        return new StringBuilder(sessionType + "").append(SESSION_KEY_LINK)
                .append(peerId).toString();
    }
	    
    public static long getPeerId(String sessionKey) {
        String[] datas = spiltSessionKey(sessionKey);
        return Long.parseLong(datas[1]);
    }

    public static int getSessionType(String sessionKey) {
        String[] datas = spiltSessionKey(sessionKey);
        return Integer.parseInt(datas[0]);
    }
    
    /**
     * Null or empty keys throw IllegalArgumentException. The limit of 2 splits only at the first
     * underscore, so "3_42" gives ["3", "42"]. A key with no underscore gives a one-element array,
     * which makes getPeerId throw ArrayIndexOutOfBoundsException. Non-numeric parts make the parse
     * calls throw NumberFormatException.
     */
    public static String[] spiltSessionKey(String sessionKey) {
        if (TextUtils.isEmpty(sessionKey)) {
            throw new IllegalArgumentException("spiltSessionKey error,cause by empty sessionKey");
        }
        return sessionKey.split(SESSION_KEY_LINK, 2);
    }
}
