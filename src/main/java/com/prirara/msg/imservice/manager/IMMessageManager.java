/*
 * Sends, receives, resends and acknowledges chat messages, moving each MessageEntity through the
 * local database, the session manager and the socket, and reporting progress on the default
 * EventBus. Outgoing text goes straight to sendMessage or sendMessageToMultiUser. Images, audio
 * and video are first handed to FileUploadService, whose FILE_UPLOAD_SUCCESS or FILE_UPLOAD_FAILED
 * MessageEvent comes back through onEvent to finish or fail the send. A sent message's status goes
 * from 0 when created to 1 while in flight, then to 3 on a server ack or 2 on failure or timeout;
 * incoming messages are stored at 3 and acknowledged. The singleton keeps lastSentMsgId and
 * pendingResendList across calls, and onEvent only receives upload results after doOnStart or
 * onLoginSuccess has registered it and until reset unregisters it.
 */
package com.prirara.msg.imservice.manager;

import android.content.Intent;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.prirara.IdGenerator;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.TimedCallback;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.db.entity.AnonymityMessageEntity;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.event.FailEvent;
import com.prirara.msg.imservice.event.MessageEvent;
import com.prirara.msg.imservice.event.PriorityEvent;
import com.prirara.msg.imservice.service.FileUploadService;
import com.prirara.msg.message.FileMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgSendType;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.SysNotificationBody;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.utils.CommonUtil;
import com.prirara.msg.db.entity.MsgNotificationCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * IM 消息相关的操作对外接口
 * 1.发送文本消息
 * 2.发送语音/图片/视频消息
 * 3.接收消息
 */

public class IMMessageManager extends IMManager {
	/**
	 * Message id of the most recent single or bulk send, written just before each request goes
	 * out; sendMessage, sendMessageToMultiUser and autoResendMessageToMultiUser overwrite it, and
	 * nothing in this class reads it back.
	 */
	public long lastSentMsgId;
	
    SdkLogger logger = LoggerRegistry.getLogger(IMMessageManager.class);

    public final static String TAG = "IMMessageManager";
    /**
     * Eagerly created singleton; every path here, including autoResendMsg which calls through
     * instance(), works on this one object and therefore on the same pendingResendList and
     * lastSentMsgId.
     */
    private static IMMessageManager sInstance = new IMMessageManager();

    /**
     * Both limits are 3 × 60 × 1000 = 180000 ms; getMessageTimeout gives
     * IMAGE_TIMEOUT_MILLISECONDS to images and this value to every other type, and the chosen
     * value becomes the TimedCallback deadline after which onTimeout runs.
     */
    public static final int TIMEOUT_MILLISECONDS = 3 * 60 * 1000;
    public static final int IMAGE_TIMEOUT_MILLISECONDS = 3 * 60 * 1000;
    
    public static IMMessageManager instance() {
        return sInstance;
    }

    /**
     * Bulk file messages waiting for their re-upload. autoResendMultiUsers sets it and the
     * FILE_BULK_RESEND_UPLOAD_SUCCESS branch of onEvent consumes it. Only one list is held, so a
     * second autoResendMultiUsers call before the first upload result arrives replaces the first
     * list.
     */
    private List<MessageEntity> pendingResendList;

	@Override
    public void doOnStart() {
		
    	// greenrobot EventBus throws if the same subscriber registers twice, so registration is
    	// guarded; doOnStart and onLoginSuccess may both run in either order without conflict.
    	if (!EventBus.getDefault().isRegistered(this))
    		EventBus.getDefault().register(this);
    }

    /**
     * Same guarded registration as doOnStart, so logging in again after reset re-attaches onEvent
     * to the bus.
     */
    public void onLoginSuccess() {
    	if (!EventBus.getDefault().isRegistered(this)) {
    		EventBus.getDefault().register(this);
    	}
	}
    
    @Override
    public void reset() {
        // Unregistering stops onEvent from receiving upload results; sends already in flight still
        // finish through their TimedCallback, which does not depend on this registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every notification from this class goes to the default bus. MessageEvents posted here also
     * come back into this manager's onEvent, which ignores every type except the three upload
     * results.
     */
    public void triggerEvent(Object event) {
        EventBus.getDefault().post(event);
    }
    
    /**
     * Gates copying effect text into the entity and into the protobuf textContent field. No code
     * in this class changes it from true.
     */
    private boolean effectTextEnabled = true;
    /**-----------------------事件驱动处理---------------------------*/
    public void onEvent(MessageEvent event) {
        // Handles only the upload outcomes from FileUploadService. In the failure branch the
        // incoming event object is changed and posted again with a new type, so subscribers
        // receive this same instance.
        MessageEvent.Event type = event.getEvent();
        logger.error(TAG,"onEvent# " + type);

        MessageEntity entity = event.getMessageEntity();

        switch (type) {
            case FILE_UPLOAD_SUCCESS:
            	// A positive bulkId marks one clone of a multi-recipient send; the recipients are
            	// taken from the event's user list, not from anything stored here.
            	if(isMultiSend(entity)) {
	            	//文件上传成功处理
	            	sendMessageToMultiUser(entity, false, event.getToUserList());
            	}else {
            		// Single message: the upload has filled in the body, so the message now goes
            		// out through the normal socket path, where it moves on to ack or failure.
            		sendMessage(entity);
            	}
            	break;
            case FILE_BULK_RESEND_UPLOAD_SUCCESS:
            	// Every pending entity gets the freshly uploaded body before the bulk resend,
            	// because autoResendMultiUsers uploaded only the first entity of the list. A null
            	// or empty pending list makes this branch do nothing.
            	if(pendingResendList != null && pendingResendList.size() > 0) {
            		for(MessageEntity en : pendingResendList) {
            			en.setMessageBody(entity.getMessageBody());
            		}
            		this.autoResendMessageToMultiUser(pendingResendList);
            	}
            	break;
            case FILE_UPLOAD_FAILED:
            	logger.error(TAG, "onEvent#file upload Failure");
            	// For a single message the stored row, looked up by local id, decides the outcome:
            	// only a row still at status 1 is flipped to 2. A row that is already acked or
            	// already failed produces no second failure event. A DB init failure leaves
            	// failedEntity null, and nothing happens.
            	if(!isMultiSend(entity)) {
            		MessageEntity failedEntity = null;
            		try {
            			failedEntity = DBInterface.instance().getMessageByLocalId(entity.getLocalMsgId());
            		} catch (DBInitialFailedException e) {
            			e.printStackTrace();
            		}
            		if(failedEntity != null && failedEntity.getStatus() == 1) {
            			failedEntity.setStatus(2);
	                    DBInterface.instance().saveMessage(failedEntity);
	                    IMSessionManager.instance().updateSession(failedEntity);
	                    //上层刷新界面
	                    event.setMessageEntity(failedEntity);
	                    event.setEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE);
	                    triggerEvent(event);
	                    //通知发送失败
	                    postFailEvent(failedEntity);
            		}
            	} else {
            		// All clones of one bulk send share a bulkId, so they are reloaded and failed
            		// together; if the DB is not initialised, list stays null and no update or
            		// event follows.
            		List<MessageEntity> list = null;
            		try {
            			list = DBInterface.instance().getMessagesByBulkId(entity.getBulkId());
            		} catch (DBInitialFailedException e) {
            			e.printStackTrace();
            		}
            		boolean needNotify = false;
            		if(list != null) {
		            	for(MessageEntity en : list) {
		            		// Only in-flight rows move to 2; clones already at 3 keep their
		            		// status. needNotify stays false when none changed, although the list
		            		// is still saved and the session refreshed.
		            		if(en.getStatus() == 1) {
		            			en.setStatus(2);
		            			needNotify = true;
		            		}
		            	}
	                    DBInterface.instance().saveMessages(list);
	                    IMSessionManager.instance().updateSession(list);
	                    event.setMessageEntityList(list);
            		}
            		if(needNotify) {
            			event.setEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE);
	                    triggerEvent(event);
	                    //通知发送失败
	                    postFailEvent(list.get(0));
            		}
            	}
            	break;
            default:
                break;
        }
    }

    /**
     * 收到消息时,进入消息主逻辑
     */
    public void onRecvMessage(Message.MsgInfo msg) {
        // A null MsgInfo is logged and dropped, and no ack is sent for it.
        if (msg == null) {
            logger.error(TAG,"sendMessage#decodeMessageInfo failed,cause by is null");
            return;
        }
        logger.error(TAG,"onRecvMessage# msg:fromId|toId|msgId" + msg.getFromId() + "|" + msg.getToId() + "|" + msg.getMsgMeta().getMsgId());
        MessageEntity messageEntity = ProtoBuf2JavaBean.getMessageEntity(msg);
        // The session key is built before saving, from whether the logged-in user is the sender,
        // so the stored row already carries the key that updateSession uses.
        messageEntity.buildSessionKey(messageEntity.isSend(IMLoginManager.instance().getLoginId()));
        messageEntity.setStatus(3); //收到消息默认给到已接受状态
        // A negative save result skips both the ack to the server and the UI event, so the ack is
        // only sent for a message that has been stored.
        long handleResult = DBInterface.instance().saveMessage(messageEntity);
        //消息存储成功后发送ack确认到服务端
        if (handleResult >= 0) {
        	this.ackReceiveMsg(messageEntity);	//发送ack给服务端
            // If updateSession returns false, no PriorityEvent is posted; the message stays saved
            // and acknowledged.
            if (IMSessionManager.instance().updateSession(messageEntity)) {
            	PriorityEvent event = new PriorityEvent();
            	// Maps the message type to the PriorityEvent kind. Any type not listed, such as an
            	// anonymity type arriving on this path, becomes MSG_RECEIVED_UNKNOWN.
            	switch(messageEntity.getMsgType()) {
            		case AUDIO:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_AUDIO;
            			break;
            		case IMAGE:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_IMAGE;
            			break;
            		case VIDEO:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_VIDEO;
            			break;
            		case TEXT:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_MESSAGE;
            			break;
            		case CAPTURE:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_CAPTURE;
            			break;
            		case SHAKE:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_SHAKE;
            			break;
            		case NEW_FRIEND:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_NEW_FRIEND;
            			break;
            		case SYSNOTIFICATION:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_SYSNOTIFICATION;
            			break;
            		default:
            			event.event = PriorityEvent.Event.MSG_RECEIVED_UNKNOWN;
            			break;
            	}
            	event.object = messageEntity;
                triggerEvent(event);
            }
        }
    }
    
    /**
     * 收到匿名消息
     * 
     * @param msg
     */
    public void onRecvAnonymityMessage(Message.MsgInfo msg) {
    	if (msg == null) {
    		logger.error(TAG, "onRecvAnonymityMessage#decodeMessageInfo failed,cause by is null");
    		return;
    	}
    	logger.error(TAG, "onRecvAnonymityMessage# msg:fromId|toId|msgId" + msg.getFromId() + "|" + msg.getToId() + "|" + msg.getMsgMeta().getMsgId());
    	// Unlike onRecvMessage, the ack below is sent before any session check or save. The server
    	// is acknowledged even when the message is then discarded for a deleted session or ignored
    	// as ANONYACCEPT.
    	AnonymityMessageEntity messageEntity = ProtoBuf2JavaBean.getAnonymityMessageEntity(msg);
    	//ack
    	ackReceiveMsg(messageEntity);
    	SessionEntity sessionEntity = null;
    	// Anonymity messages always build their key as incoming (false), whichever side sent them.
    	messageEntity.buildSessionKey(false);
    	messageEntity.setStatus(3); //收到消息默认给到已接受状态
    	sessionEntity = DBInterface.instance().getSessionByKey(messageEntity.getSessionKey());
    	// A cached session flagged needDelete == 1 swallows the message after the ack. A missing
    	// session does not block it.
    	if (sessionEntity == null || sessionEntity.getNeedDelete() != 1) {
    		// ANONYCREATE is passed to the session manager with both user infos; it is not saved
    		// as a message here and no PriorityEvent is posted for it.
    		if(messageEntity.getMsgType() == MsgType.ANONYCREATE){
    			logger.error(TAG, "onRecvAnonymityMessage# message ANONYCREATE ");
    			IMSessionManager.instance().switchAnonymitySessionToSessionList(messageEntity,messageEntity.getUserInfo(),messageEntity.getPeerInfo());
    		}else if(messageEntity.getMsgType() == MsgType.ANONYACCEPT) {
    			// ANONYACCEPT is only logged: it is not saved, and no session update or event
    			// follows.
    			logger.error(TAG, "onRecvAnonymityMessage# message ACCEPT return!");
    		}else {
    			logger.error(TAG, "onRecvAnonymityMessage# message: " + messageEntity.toString());
    			//save messageEntity to local database
    			DBInterface.instance().saveMessage(messageEntity);
    			//update session
    			if (IMSessionManager.instance().updateAnonymitySession(messageEntity, messageEntity.getUserInfo(), messageEntity.getPeerInfo())) {
    				// The session is looked up after updateAnonymitySession so the invite or
    				// remove flag lands on its current state; a null session just skips the flag,
    				// and the event is still posted.
    				SessionEntity anonymitySession = IMSessionManager.instance().findSession(messageEntity.getSessionKey());
    				if(messageEntity.getMsgType() == MsgType.ANONYINVITE) {//收到好友邀请
    					if(anonymitySession != null)
    						IMSessionManager.instance().setSessionInAnonymityInvite(anonymitySession, true);
    				}else if(messageEntity.getMsgType() == MsgType.ANONYREMOVE) {//好友被删除
    					if(anonymitySession != null)
    						IMSessionManager.instance().setSessionInAnonymityRemove(anonymitySession, true);
    				}
    				PriorityEvent event = new PriorityEvent();
    				switch (messageEntity.getMsgType()) {
    				case AUDIO:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_AUDIO;
    					break;
    				case IMAGE:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_IMAGE;
    					break;
    				case VIDEO:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_VIDEO;
    					break;
    				case TEXT:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_MESSAGE;
    					break;
    				case CAPTURE:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_CAPTURE;
    					break;
    				case SHAKE:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_SHAKE;
    					break;
    				case NEW_FRIEND:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_NEW_FRIEND;
    					break;
    				case SYSNOTIFICATION:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_SYSNOTIFICATION;
    					break;
    				case ANONYACCEPT:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_ANONYACCEPT;
    					break;
    				case ANONYCREATE:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_ANONYCREATE;
    					break;
    				case ANONYINVITE:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_ANONYINVITE;
    					break;
    				case ANONYREJECT:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_ANONYREJECT;
    					break;
    				case ANONYREMOVE:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_ANONYREMOVE;
    					break;
    				case ANONYWARNING:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_ANONYWARNING;
    					break;
    				default:
    					event.event = PriorityEvent.Event.MSG_RECEIVED_UNKNOWN;
    					break;
    				}
    				event.object = messageEntity;
    				triggerEvent(event);
    			}
    		}
    	}
    	
    }

    /**
     * 收到消息时机 ack处理
     */
    public void ackReceiveMsg(MessageEntity messageEntity) {
    	// The ack reverses the message's direction: peerId carries the sender and userId the
    	// recipient. The session type is converted by its number through
    	// Message.SessionType.valueOf, and the request goes out without a callback, so a lost ack
    	// is neither noticed nor retried here.
    	logger.error(TAG,"ackReceiveMsg -> msg:"+messageEntity.getMsgId()+" peerid:"+messageEntity.getToId()+" userid:"+messageEntity.getFromId());
        Message.SessionType sessionType = Message.SessionType.valueOf(messageEntity.getSessionType());
        Message.MsgSentAck ackInfo = Message.MsgSentAck.newBuilder()
                .setMsgId(messageEntity.getMsgId())
                .setPeerId(messageEntity.getFromId())
                .setUserId(messageEntity.getToId())
                .setSessionType(sessionType)
                .build();
        IMSocketManager.instance().sendRequest(ackInfo, 3, 523);
    }

    /**
     * 读消息的业务
     */
    public void ackReadMsg(MessageEntity messageEntity) {
        // Read acknowledgement stays local: markMessageDisplayed sets the flag and lowers the
        // unread counters, and nothing is sent to the server from this path.
        logger.error(TAG,"ackReadMsg#ackReadMsg msg:fromId|toId|msgId" + messageEntity.getFromId() + "|" + messageEntity.getToId() + "|" + messageEntity.getMsgId());
        markMessageDisplayed(messageEntity);
    }


    /**
     * 发送消息
     *
     * @param entity
     */
    public void sendMessage(MessageEntity entity) {
        // Builds one MsgInfo from the entity and sends it with a TimedCallback. The same entity
        // object is then changed and saved by whichever callback runs: onSuccess, onFailed or
        // onTimeout.
        logger.error(TAG,"sendMessage# start sendMessage, msg: " + entity);
        // The body's string form is encoded with the platform default charset and deflated by
        // CommonUtil before it becomes msgBody.
        byte[] body = entity.getMessageBody().toString().getBytes();
        body = CommonUtil.deflater(body);
        // A msgId rejected by IdGenerator.fitsInLength aborts with a RuntimeException before
        // anything is saved or sent. Callers such as sendText have already saved the entity at
        // status 0 by then.
        if (!IdGenerator.getInstance().fitsInLength(entity.getMsgId())) {
            throw new RuntimeException("#sendMessage# msgId is wrong,cause by 0!");
        }
        
        final MsgSendType isResend = entity.getIsResend();
        // Any MsgSendType whose number is non-zero sets the protobuf isResend flag. The original
        // value is also kept in a final local for the ack handler.
        boolean isRs = isResend.getNumber() != 0 ? true:false;
        Message.MsgMeta meta = Message.MsgMeta.newBuilder().setMsgId(entity.getMsgId())
        		.setLocalMsgId(entity.getLocalMsgId())
        		.setIsResend(isRs)
                .setCreatedAt(entity.getCreated())
                .build();
        Message.MsgData.Builder dataBuilder = Message.MsgData.newBuilder();
        // textContent is attached only when effect text is enabled and the entity already carries
        // it, as set earlier by sendText, forwardMessage, sendTextToMultiUser or the single media
        // senders.
        if(effectTextEnabled && entity.getTextContent() != null) {
        	dataBuilder.setTextContent(entity.getTextContent());
        }
        Message.MsgData data = dataBuilder.setMsgBody(ByteString.copyFrom(body))
                .setMsgTypeValue(entity.getMsgType().getNumber())
                .build();

        Message.MsgInfo.Builder msgBuilder = Message.MsgInfo.newBuilder()
        		.setFromId(entity.getFromId())
                .setToId(entity.getToId())
                .setMsgData(data)
                .setMsgMeta(meta);
        boolean isAnonymity = entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode();
        // Requests go out under command id 513, or 525 for anonymous sessions. The anonymous
        // request also gets both sides' user info when the session is cached; otherwise it is sent
        // without it.
        int cid = 513;
        if(isAnonymity){//匿名消息做特殊处理
        	cid = 525;
        	SessionEntity se = IMSessionManager.instance().findSession(entity.getSessionKey());
        	if(se != null) {
        		msgBuilder.setFromUserInfo(ProtoBuf2JavaBean.constructAnonymityMessageUserInfo(IMLoginManager.instance().getLoginId(), se.getUserInfo()));
        		msgBuilder.setToUserInfo(ProtoBuf2JavaBean.constructAnonymityMessageUserInfo(entity.getToId(), se.getPeerInfo()));
        	}
        }
        final Message.MsgInfo info = msgBuilder.build();
        // The row is saved at status 1 before the request leaves. onTimeout reads it back and
        // returns early only if an ack has already moved it to 3.
        entity.setStatus(1);
        DBInterface.instance().saveMessage(entity);
        lastSentMsgId = entity.getMsgId();
        // Image, video and audio messages already posted SENDING_MESSAGE when their upload began,
        // so only the other types post it here.
        if(!(entity.getMsgType().equals(MsgType.IMAGE) 
        		|| entity.getMsgType().equals(MsgType.VIDEO) 
        		|| entity.getMsgType().equals(MsgType.AUDIO))) {
	        MessageEvent sendingEvent = new MessageEvent(MessageEvent.Event.SENDING_MESSAGE, entity);
	        //上层刷新界面
	        triggerEvent(sendingEvent);
        }

        logger.error(TAG,"sendMessage#sending Request msg : fromId|toId|msgId|sessionKey|type|status" + entity.getFromId() + "|" + entity.getToId() + "|" + entity.getMsgId() + "|" 
    			+ entity.getSessionKey() + "|" + entity.getMsgType() + "|" + entity.getStatus());
        IMSocketManager.instance().sendRequest(info, 3, cid,
        		new TimedCallback(getMessageTimeout(entity)) {
			@Override
			public void onSuccess(Object t) {

				try {
                    // The response is parsed as a MsgSentAck. A non-positive msgId in it counts as
                    // a send failure even though the request itself completed: the entity is
                    // reported failed, but its stored status is not changed in this branch.
                    Message.MsgSentAck ackInfo = Message.MsgSentAck.parseFrom((CodedInputStream)t);
	                logger.error(TAG,"sendMessage#sendMessageSuccess, msg: " + entity);

	                if(ackInfo.getMsgId()<=0){//if failed
		                MessageEvent failEvent = new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, entity);
		                //上层刷新界面
		                triggerEvent(failEvent);
		                //通知发送失败
		                postFailEvent(entity);
		                logger.error(TAG,"sendMessage#sendMessageError, db failed or invalid msg:" + entity.getSessionKey());
	                }else{//if success
		                // First sends and automatic resends update the same row in place, with
		                // status 3 and the server-assigned msgId replacing the local one.
		                if(isResend != MsgSendType.USER_RESEND){

			                long serverMsgId = ackInfo.getMsgId();
			                entity.setStatus(3);
			                entity.setMsgId(serverMsgId);
			                // A message addressed to oneself is marked displayed at once, since no
			                // read ack will come from another side.
			                if(entity.getFromId() == entity.getToId())
			                	entity.setIsDisplayed(1);
			                DBInterface.instance().saveMessage(entity);
			                int subType = -1;
			                if(isAnonymity) {
			                	//更新session
			                	SessionEntity _se = IMSessionManager.instance().findSession(entity.getSessionKey());
			                	if(_se != null && _se.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
			                		// An anonymous session with subType 1 moves to 2 on its first
			                		// acked message. Its timer start is the server msgId shifted
			                		// right by 22 bits; for example, 4194304000 >> 22 = 1000.
			                		// Afterwards, subType == 1 triggers
			                		// switchAnonymityRecommendToSession.
			                		if(_se.getSubType() == 1) {//推荐发送消息的倒数逻辑
			                			subType = _se.getSubType();
			                			_se.setSubType(2);
			                			_se.setTimerStart(entity.getMsgId() >> 22);
			                		}
			                	}
			                	if(subType == 1) {//已经发送过消息，可以正常聊天
			                		IMSessionManager.instance().switchAnonymityRecommendToSession(_se);
			                	}
			                	if(_se != null) {
			                		IMSessionManager.instance().updateAnonymitySession(entity, _se.getUserInfo(), _se.getPeerInfo());
			                	}
			                }else {
			                	IMSessionManager.instance().updateSession(entity);
			                }

			                //上层刷新界面
			                triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_OK,entity));
			                logger.error(TAG,"sendMessage#sendMessageSucc, msg: " + entity.getMsgId() + ", sent to:" + entity.getToId());
		                }else{
		                	// A user resend is stored as a new row. The old row is deleted, and
		                	// the clone gets a null id so it saves as new, a fresh creation time,
		                	// and a server time one above the latest stored (latest 5000 gives
		                	// 5001), along with status 3 and the server msgId.
		                	MessageEntity newMsg = entity.clone();
		                    DBInterface.instance().deleteMessageById(entity.getId());
		                    long serverMsgId = ackInfo.getMsgId();
		                    newMsg.setId(null);
		                    newMsg.setCreated(System.currentTimeMillis());
		                    newMsg.setServerTime(DBInterface.instance().getLatestServerTime() + 1);
		                    if(entity.getFromId() == entity.getToId())
		                    	newMsg.setIsDisplayed(1);
		                    newMsg.setStatus(3);
		                    newMsg.setMsgId(serverMsgId);
		                    DBInterface.instance().saveMessage(newMsg);
		                    
		    			    int subType = -1;
		                    if(isAnonymity) {
		                    	SessionEntity _se = IMSessionManager.instance().findSession(newMsg.getSessionKey());
		                    	if(_se != null && _se.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS) {
		                    		if(_se.getSubType() == 1) {//推荐发送消息的倒数逻辑
		                    			subType = _se.getSubType();
		                    			_se.setSubType(2);
		                    			_se.setTimerStart(newMsg.getMsgId() >> 22);
		                    			IMSessionManager.instance().updateAnonymitySession(newMsg, _se.getUserInfo(), _se.getPeerInfo());
		                    		}
		                    	}
		                    	if(subType == 1) {//已经发送过消息，可以正常聊天
		                    		IMSessionManager.instance().switchAnonymityRecommendToSession(_se);
		                    	}
		    	                if(_se != null) {
		    	                	IMSessionManager.instance().updateAnonymitySession(newMsg, _se.getUserInfo(), _se.getPeerInfo());
		    	                }
		                    }else {
		                    	IMSessionManager.instance().updateSession(newMsg);
		                    }
		                    
		                    
		                    //上层刷新界面
		                    MessageEvent event = new MessageEvent(MessageEvent.Event.ACK_RESEND_MESSAGE_OK,newMsg);
		                    // ACK_RESEND_MESSAGE_OK carries newMsg plus the deleted row's id as
		                    // originId, which is the only link left between the two rows.
		                    event.setOriginId(entity.getId());
		                    triggerEvent(event);
		                    logger.error(TAG,"sendMessage#reSendMessageSucc, msg: " + newMsg.getMsgId() + ", sent to:" + newMsg.getToId());
		                }
	                }
				} catch (IOException e) {
	                // A response that cannot be parsed is only logged. The entity keeps status 1,
	                // and no failure event is posted from this callback.
	                logger.error(TAG, "sendMessage#sendMessage IOException:");
				}
			}

			@Override
			public void onFailed() {
                // Transport failure: the entity is marked 2 and saved, its session is refreshed
                // (anonymous sessions with null user infos), and both the UI failure event and the
                // FailEvent are posted.
                logger.error(TAG, "sendMessage#sendMessage Failure");
                entity.setStatus(2);
                DBInterface.instance().saveMessage(entity);
                if(isAnonymity) {
                	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
                }else {
		            IMSessionManager.instance().updateSession(entity);
                }
                //上层刷新界面
                triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE,entity));
                //通知发送失败
                postFailEvent(entity);
			}

			@Override
			public void onTimeout() {
				logger.error(TAG, "sendMessage#sendMessage time out");
				MessageEntity tmp;
				try {
					// The stored row is checked by local id. If it already reached 3, the ack
					// arrived first and the timeout is ignored. A DB init failure falls through,
					// and the message is marked failed.
					tmp = DBInterface.instance().getMessageByLocalId(entity.getLocalMsgId());
					if(tmp != null && tmp.getStatus() == 3)
						return;
				} catch (DBInitialFailedException e) {
					e.printStackTrace();
				}
                entity.setStatus(2);
                DBInterface.instance().saveMessage(entity);
                if(isAnonymity) {
                	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
                }else {
		            IMSessionManager.instance().updateSession(entity);
                }

                //上层刷新界面
                triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE,entity));
                //通知发送失败
                postFailEvent(entity);
			}
        });
    }

	/**
	 * Sends an existing entity as a new message. Effect text is derived per type, the row is saved
	 * at 0 with CREATE_MESSAGE, and media rows are raised to 1 with SENDING_MESSAGE. The message
	 * then goes straight to sendMessage: no upload is started here, so a media body is sent as it
	 * stands.
	 */
	public void forwardMessage(MessageEntity entity) {
		if(effectTextEnabled && entity.getTextContent() == null) {
			try {
				if(entity.getMsgType() == MsgType.TEXT) {
			    	// For effect text, the text body's content is parsed as JSON and its "text"
			    	// field becomes textContent. Any exception from reading the attribute or
			    	// parsing the JSON is caught and printed, and the send continues without
			    	// textContent.
			    	String messageType = entity.getStringAttribute("text_type");
			    	if(messageType.equals("effect")) {
		          		if(entity.getMessageBody() instanceof TextMessageBody) {
		          			TextMessageBody textMessageBody = (TextMessageBody)entity.getMessageBody();
		          			JSONObject json = new JSONObject(textMessageBody.getContent());
		          			String effectText = json.getString("text");
		          			if(effectText != null) {
		          				entity.setTextContent(effectText);
		          			}
		          		}
			    	}
				} else if(entity.getMsgType() == MsgType.IMAGE) {
	    			// Image and video effect text come from their own attributes, with null as the
	    			// default, so a missing attribute leaves textContent unset without an
	    			// exception.
	    			String mime = entity.getStringAttribute("message_picture_effect_text", null);
	    			if(mime != null) {
	    				entity.setTextContent(mime);
	    			}
				} else if(entity.getMsgType() == MsgType.VIDEO) {
	    			String mime = entity.getStringAttribute("message_video_effect_text", null);
	    			if(mime != null) {
	    				entity.setTextContent(mime);
	    			}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
        entity.setStatus(0);
        DBInterface.instance().saveMessage(entity);
        //上层刷新界面
        triggerEvent(new MessageEvent(MessageEvent.Event.CREATE_MESSAGE, entity));
        if(entity.getMsgType() == MsgType.IMAGE 
        		|| entity.getMsgType() == MsgType.VIDEO
        		|| entity.getMsgType() == MsgType.AUDIO) {
            entity.setStatus(1);
            DBInterface.instance().saveMessage(entity);
            //上层刷新界面
            triggerEvent(new MessageEvent(MessageEvent.Event.SENDING_MESSAGE, entity));
        }
        // This path refreshes the session with updateSession for every session type, anonymous
        // ones included.
        IMSessionManager.instance().updateSession(entity);
        sendMessage(entity);
	}
    
	/**
     * 发送文本消息#{做服务端的处理,不管是什么消息类型统一使用}
     *
     * @param
     */
    public void sendText(MessageEntity entity) {
    	//根据需要构造效果文本字段
    	if(effectTextEnabled && entity.getTextContent() == null) {
	    	// Same effect-text extraction as forwardMessage, limited to text bodies; any exception
	    	// is swallowed without logging, and the message is still sent.
	    	try {
	    		String messageType = entity.getStringAttribute("text_type");
	    		if(messageType.equals("effect")){
	          		if(entity.getMessageBody() instanceof TextMessageBody){
	          			TextMessageBody tmb = (TextMessageBody)entity.getMessageBody();
		          		JSONObject json = new JSONObject(tmb.getContent());
		          		String effectText = json.getString("text");
		          		if(effectText != null) {
		          			entity.setTextContent(effectText);
		          		}
	          		}
				}
	    	} catch (Exception e) {
			}
    	}
    	
        // Saved at status 0 and announced with CREATE_MESSAGE before sendMessage raises it to 1,
        // so the row exists even if sendMessage throws on a bad msgId.
        entity.setStatus(0);
        DBInterface.instance().saveMessage(entity);
        // Anonymous sessions are refreshed through updateAnonymitySession with null user infos,
        // and all others through updateSession. The same split repeats in each single-recipient
        // media path below.
        if(entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
        	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
        }else {
        	IMSessionManager.instance().updateSession(entity);
        }
        //上层刷新界面
        triggerEvent(new MessageEvent(MessageEvent.Event.CREATE_MESSAGE, entity));
        sendMessage(entity);
    }
    
    /**
     * 发送文本消息#{做服务端的处理,不管是什么消息类型统一使用} 单纯的发送大图
     *
     * @param
     */
    public void sendSingleImage(MessageEntity entity, boolean isEncrypt) {
    	// Creates the image message (status 0, CREATE_MESSAGE) and passes it to sendImage, which
    	// starts the upload. The socket send happens later, when onEvent receives
    	// FILE_UPLOAD_SUCCESS.
    	logger.error(TAG,"sendSingleImage#create message");
    	//根据需要构造效果文本字段
    	if(effectTextEnabled && entity.getTextContent() == null) {
    		String mime = entity.getStringAttribute("message_picture_effect_text", null);
    		if(mime != null) {
    			entity.setTextContent(mime);
    		}
    	}
    	
        entity.setStatus(0);
        DBInterface.instance().saveMessage(entity);
        if(entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
        	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
        }else {
        	IMSessionManager.instance().updateSession(entity);
        }
        
        //上层刷新界面
        triggerEvent(new MessageEvent(MessageEvent.Event.CREATE_MESSAGE, entity));
        sendImage(entity, isEncrypt);
    }
    
	/**
     * 发送图片消息
     */
    public void sendImage(MessageEntity entity, boolean isEncrypt) {
    	//点击发送时先将消息是为上传中
        entity.setStatus(1);
        // Status 1 is stored before the upload starts. If FILE_UPLOAD_FAILED arrives, onEvent
        // fails only rows still at 1, so this row can be flipped to 2. sendImage is also the
        // re-upload path for image resends.
        DBInterface.instance().saveMessage(entity);
        if(entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
        	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
        }else {
        	IMSessionManager.instance().updateSession(entity);
        }
        triggerEvent(new MessageEvent(MessageEvent.Event.SENDING_MESSAGE,entity));

        //将消息放入上传队列
        Intent intent = new Intent(context,FileUploadService.class);
        // The entity and the encrypt flag go to FileUploadService as Intent extras. The outcome
        // returns only as a MessageEvent handled in onEvent.
        intent.putExtra("com.prirara.msg.upload.intent", entity);
        intent.putExtra("com.prirara.msg.upload.intent.isEncrypt", isEncrypt);
        context.startService(intent);
    }

    
    /**
     * 发送视屏消息#{做服务端的处理,不管是什么消息类型统一使用}
     *
     * @param
     */
    public void sendSingleVideo(MessageEntity entity, boolean isEncrypt) {
    	//根据需要构造效果文本字段
    	if(effectTextEnabled && entity.getTextContent() == null) {
    		// Video effect text comes from its own attribute; if the attribute is absent,
    		// textContent stays null and the protobuf field is left out.
    		String mime = entity.getStringAttribute("message_video_effect_text", null);
    		if(mime != null) {
    			entity.setTextContent(mime);
    		}
    	}
    	
        entity.setStatus(0);
        DBInterface.instance().saveMessage(entity);
        if(entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
        	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
        }else {
        	IMSessionManager.instance().updateSession(entity);
        }
        
        //上层刷新界面
        triggerEvent(new MessageEvent(MessageEvent.Event.CREATE_MESSAGE, entity));
        uploadVideoFile(entity, isEncrypt);
    }
    
	/**
     * 上传并发送视频消息
     *
     */
    private void uploadVideoFile(MessageEntity entity, boolean isEncrypt) {
    	//点击发送时先将消息是为上传中
        entity.setStatus(1);
        // Same upload hand-off as sendImage, for video. It is reached from sendSingleVideo,
        // resendMessage and autoResendMsg.
        DBInterface.instance().saveMessage(entity);
        if(entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
        	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
        }else {
        	IMSessionManager.instance().updateSession(entity);
        }
        triggerEvent(new MessageEvent(MessageEvent.Event.SENDING_MESSAGE,entity));

        //将消息放入上传队列
        Intent intent = new Intent(context,FileUploadService.class);
        intent.putExtra("com.prirara.msg.upload.intent", entity);
        intent.putExtra("com.prirara.msg.upload.intent.isEncrypt", isEncrypt);
        context.startService(intent);
    }

    
	/**
     * 发送语音消息 #{做服务端的处理,不管是什么消息类型统一使用}
     *
     * @param entity
     */
    public void sendSingleAudio(MessageEntity entity, boolean isEncrypt) {

        // Audio has no effect-text step; otherwise it follows the same create, save, session
        // refresh and upload sequence as images and video.
        entity.setStatus(0);
        DBInterface.instance().saveMessage(entity);
        if(entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
        	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
        }else {
        	IMSessionManager.instance().updateSession(entity);
        }
        
        triggerEvent(new MessageEvent(MessageEvent.Event.CREATE_MESSAGE, entity));
        uploadAudioFile(entity, isEncrypt);
    }
    
    
    /**
     * Same upload hand-off as sendImage, for audio, with status 1 saved and SENDING_MESSAGE posted
     * before the service is started.
     */
    private void uploadAudioFile(MessageEntity entity, boolean isEncrypt) {
        entity.setStatus(1);
        DBInterface.instance().saveMessage(entity);
        if(entity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
        	IMSessionManager.instance().updateAnonymitySession(entity, null, null);
        }else {
        	IMSessionManager.instance().updateSession(entity);
        }
        triggerEvent(new MessageEvent(MessageEvent.Event.SENDING_MESSAGE,entity));

        //将消息放入上传队列
        Intent intent = new Intent(context,FileUploadService.class);
        intent.putExtra("com.prirara.msg.upload.intent", entity);
        intent.putExtra("com.prirara.msg.upload.intent.isEncrypt", isEncrypt);
        context.startService(intent);
    }

    /**
     * 多用户发送消息的时候使用
     */
    public void sendMessageToMultiUser(MessageEntity messageO, boolean isSendMediaMsg, List<UserEntity> toUserList) {
        // One BulkMsgInfo carries the shared body and every recipient id, while one clone per
        // recipient tracks that recipient's status locally and is matched back to its ack.
        logger.error(TAG,"sendMessageToMultiUser#sendMessageToMultiUser, msg");
        // Same msgId check as sendMessage; a rejected id throws before any clone is built or
        // saved.
        if (!IdGenerator.getInstance().fitsInLength(messageO.getMsgId())) {
            throw new RuntimeException("#sendMessage# msgId is wrong,cause by 0!");
        }
        final MessageEntity o = messageO;
        
        byte[] body = o.getMessageBody().toString().getBytes();
        body = CommonUtil.deflater(body);
        // The bulk meta always uses the original msgId and isResend false. The per-clone msgIds
        // built below are never sent; the server's acks later replace them.
        Message.MsgMeta metaInfo = Message.MsgMeta.newBuilder().setMsgId(o.getMsgId()).setCreatedAt(o.getCreated()).setLocalMsgId(o.getLocalMsgId()).setIsResend(false).build();
        Message.MsgData.Builder dataBuilder = Message.MsgData.newBuilder();
        if(effectTextEnabled && o.getTextContent() != null) {
        	dataBuilder.setTextContent(o.getTextContent());
        }
        Message.MsgData data = dataBuilder.setMsgBody(ByteString.copyFrom(body)).setMsgTypeValue(o.getMsgType().getNumber()).build();
        Message.BulkMsgInfo.Builder msgBuilder = Message.BulkMsgInfo.newBuilder().setFromId(o.getFromId()).setMsgData(data).setMsgMeta(metaInfo);
        final List<MessageEntity> entityList = new ArrayList<MessageEntity>();
        entityList.clear();
        List<Long> toIdList = new ArrayList<Long>();

        // Each clone gets msgId original + i and a matching localMsgId. For example, msgId 1000
        // sent to three users gives clones 1000, 1001 and 1002.
        for(int i = 0; i < toUserList.size(); i++) {
        	UserEntity entity = toUserList.get(i);
            long toId = entity.getPeerId();
            //protobuf
            msgBuilder.addToIdList(toId);
            toIdList.add(toId);
            MessageEntity messageClone = o.clone();
            // Media clones take ids o.getId() + i and keep their status; other clones start at 0.
            if(o.getMsgType().equals(MsgType.IMAGE) 
            		|| o.getMsgType().equals(MsgType.VIDEO)
            		|| o.getMsgType().equals(MsgType.AUDIO)) {
	            messageClone.setId(o.getId()+i);
            } else {
	            messageClone.setStatus(0);
            }
            messageClone.setMsgId(messageClone.getMsgId()+i);
            messageClone.setLocalMsgId(messageClone.getMsgId());
            messageClone.setToId(toId);
            messageClone.setSessionKey(entity.getSessionKey());
            entityList.add(messageClone);
        }
        // For media, the first save and CREATE_MESSAGE are skipped, because
        // sendFileMessageToMultiUsers already saved and announced the clones when the upload
        // began.
        if(o.getMsgType().equals(MsgType.IMAGE) 
        		|| o.getMsgType().equals(MsgType.VIDEO)
        		|| o.getMsgType().equals(MsgType.AUDIO)) {
        	//文件类型的会单独处理
        } else {
	        DBInterface.instance().saveMessages(entityList);
	        IMSessionManager.instance().updateSession(entityList);
	
	        //上层需要更新状态
	        triggerEvent(new MessageEvent(MessageEvent.Event.CREATE_MESSAGE,o));
        }
        final Message.BulkMsgInfo bulkMsgInfo = msgBuilder.build();
        lastSentMsgId = o.getMsgId();
        final HashMap<Long, MessageEntity> batchByPeerId = new HashMap<Long, MessageEntity>();
        for(int i = 0; i < entityList.size(); i++) {
            // Acks and errors are matched back to this batch's clones by recipient id through
            // this map.
            batchByPeerId.put(entityList.get(i).getToId(), entityList.get(i));
            // Every clone moves to 1 and gets the first clone's id as bulkId; for text, that id is
            // read after the save above. The shared bulkId lets onTimeout and FILE_UPLOAD_FAILED
            // reload the whole batch.
            entityList.get(i).setStatus(1);
            entityList.get(i).setBulkId(entityList.get(0).getId());
        }
        //确定sending
        DBInterface.instance().saveMessages(entityList);
        IMSessionManager.instance().updateSession(entityList);

        MessageEvent sendingEvent = new MessageEvent(MessageEvent.Event.SENDING_MESSAGE, entityList);
        //上层刷新界面
        triggerEvent(sendingEvent);
        // The bulk request goes out under command id 515 with the timeout of the original
        // message's type.
        IMSocketManager.instance().sendRequest(bulkMsgInfo, 3, 515,
        		new TimedCallback(getMessageTimeout(o)) {
			@Override
			public void onSuccess(Object t) {

				try {
					Message.MsgBulkSentAck ackInfo = Message.MsgBulkSentAck.parseFrom((CodedInputStream) t);
					logger.error(TAG,"sendMessageToMultiUser#sendMessageSuccess");
					List<Message.MsgSentAck> ackList = ackInfo.getSendAckListList();
					List<Message.MsgSendError> errList = ackInfo.getSendErrorListList();
					List<MessageEntity> sentList = new ArrayList<MessageEntity>();
					for(Message.MsgSentAck ack : ackList) {
						// One ack with a non-positive msgId fails the whole batch. The original
						// entity is reported, and the method returns before any clone is saved as
						// sent and before any error entry is handled.
						if(ack.getMsgId()<=0){//db failed
							MessageEvent failEvent = new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, o);
							triggerEvent(failEvent);
			                postFailEvent(o);
			                logger.error(TAG,"sendMessageToMultiUser#sendMessageError, db failed or invalid msg:" + o.getSessionKey());
			                return;
						}
						long peerId = ack.getPeerId();
						// The ack's peerId selects the clone through batchByPeerId; the matched
						// clone gets status 3 and its own server msgId.
						MessageEntity entity = batchByPeerId.get(peerId);
						entity.setStatus(3);
						entity.setMsgId(ack.getMsgId());
						
						// A clone sent to oneself is marked displayed and given a server time one
						// above the latest stored.
						if(entity.getFromId() == entity.getToId()) {
		                	entity.setIsDisplayed(1);
		                	entity.setServerTime(DBInterface.instance().getLatestServerTime() + 1);
		                }
						sentList.add(entity);
		                //上层刷新界面
		                triggerEvent(new MessageEvent(MessageEvent.Event.ACK_BULK_SINGLE_SEND_MESSAGE_OK,entity));
		                logger.error(TAG,"sendMessageToMultiUser#sendBulkMessageSucc, msg: " + entity.getMsgId() + ", sent to:" + entity.getToId());
					}
					
					DBInterface.instance().saveMessages(sentList);
					IMSessionManager.instance().updateSession(sentList);
					
					logger.error(TAG,"sendMessageToMultiUser#sendBulkMessageSucc progress over");
					
					List<MessageEntity> errorList = new ArrayList<MessageEntity>();
					// Each error entry goes through onSendError for its user-facing handling, then
					// that recipient's clone is marked 2. The failed clones are saved and their
					// sessions refreshed together after the loop.
					for(Message.MsgSendError err : errList) {
						MessageEntity entity = batchByPeerId.get(err.getToId());
						onSendError(err);
						logger.error(TAG, "sendMessageToMultiUser#sendMessage Failure toId:" + err.getToId());
		                entity.setStatus(2);
		                errorList.add(entity);
					}
					
					if(errorList.size() > 0) {
						DBInterface.instance().saveMessages(errorList);
						IMSessionManager.instance().updateSession(errorList);
					}
					return;
		        } catch (IOException e) {
		            logger.error(TAG, "sendMessageToMultiUser#sendBulkMessage IOException:");
		        }

			}

			@Override
			public void onFailed() {
				logger.error(TAG, "sendMessageToMultiUser#sendMessage Failure");
				
				// Transport failure fails every clone in the batch, and the original entity is
				// reported once.
				for(MessageEntity entity : entityList) {
					entity.setStatus(2);
				}
                DBInterface.instance().saveMessages(entityList);
                IMSessionManager.instance().updateSession(entityList);
                //上层刷新界面
                triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE,o));
                //通知发送失败
                postFailEvent(o);
			}

			@Override
			public void onTimeout() {
				logger.error(TAG, "sendMessageToMultiUser#sendMessage time out");
				
				// Reloads the batch by bulkId and fails only clones still at 1, so recipients
				// already acked keep 3. No event is posted when nothing changed.
				if(entityList.size() > 0) {
					List<MessageEntity> entities = null;
					try {
						entities = DBInterface.instance().getMessagesByBulkId(entityList.get(0).getBulkId());
					} catch (DBInitialFailedException e) {
						e.printStackTrace();
					}
					boolean needNotify = false;
					if(entities != null) {
						for(MessageEntity entity : entities) {
							if(entity.getStatus() == 1) {
								entity.setStatus(2);
								needNotify = true;
							}
						}
						if(needNotify) {
							DBInterface.instance().saveMessages(entities);
							IMSessionManager.instance().updateSession(entities);
							//上层刷新界面
							triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE,entities));
							//通知发送失败
							postFailEvent(entities.get(0));
						}
					}
				}
			}
        });
    }
    
	/**
     * 文本消息群发
     */
    public void sendTextToMultiUser(MessageEntity messageEntity, boolean isMutilSend, List<UserEntity> toUserList) {
        // Fills effect text from a JSON text body exactly as sendText does, then hands everything
        // to sendMessageToMultiUser.
        logger.error(TAG,"sendTextToMultiUser#sendMessageToMultiUser, msg:");
        //根据需要构造效果文本字段
        if(effectTextEnabled && messageEntity.getTextContent() == null) {
	    	try {
	    		String messageType = messageEntity.getStringAttribute("text_type");
	    		if(messageType.equals("effect")){
	          		if(messageEntity.getMessageBody() instanceof TextMessageBody){
	          			TextMessageBody textMessageBody = (TextMessageBody)messageEntity.getMessageBody();
	              		JSONObject json = new JSONObject(textMessageBody.getContent());
	              		String effectText = json.getString("text");
	              		if(effectText != null) {
	              			messageEntity.setTextContent(effectText);
	              		}
	          		}
				}
	    	} catch (Exception e) {
			}
        }
        	
    	sendMessageToMultiUser(messageEntity, isMutilSend, toUserList);
    }
    
    /**
     * 文件(图片/音频/视频消息发送方式)
     */
    public void sendFileMessageToMultiUsers(MessageEntity messageO, List<UserEntity> toUserList) {
        // Intent.putExtra takes a Serializable, which ArrayList is and List is not, so a list of
        // any other kind is copied into an ArrayList first.
        ArrayList<UserEntity> temp = null;
        if(toUserList instanceof ArrayList<?>) {
        	temp = (ArrayList<UserEntity>) toUserList;
        } else {
        	temp = new ArrayList<UserEntity>(toUserList);
        }
    	logger.error(TAG,"sendFileMessageToMultiUsers# toUserList size:" + toUserList.size());
        final MessageEntity o = messageO;
        
        // An empty recipient list does nothing: no clone, save, event or upload.
        if(toUserList.size() > 0) {
        	//构造效果字文本字段
        	if(effectTextEnabled && o.getTextContent() == null) {
        		String mime = null;
        		if(o.getMsgType() == MsgType.IMAGE) {
        			mime = o.getStringAttribute("message_picture_effect_text", null);
        		} else if(o.getMsgType() == MsgType.VIDEO) {
        			mime = o.getStringAttribute("message_video_effect_text", null);
        		}
        		if(mime != null) {
        			o.setTextContent(mime);
        		}
        	}
        	final List<MessageEntity> entityList = new ArrayList<MessageEntity>();
        	
            // Clones start at status 1 with msgId + i and a matching localMsgId, the same
            // numbering sendMessageToMultiUser uses.
            for(int i = 0; i < toUserList.size(); i++) {
            	UserEntity entity = toUserList.get(i);
                long toId = entity.getPeerId();
                MessageEntity messageClone = o.clone();
                messageClone.setMsgId(messageClone.getMsgId()+i);
                messageClone.setLocalMsgId(messageClone.getMsgId());
                messageClone.setStatus(1);
                messageClone.setToId(toId);
                messageClone.setSessionKey(entity.getSessionKey());
            	entityList.add(messageClone);
            }
        	
    		DBInterface.instance().saveMessages(entityList);
	        IMSessionManager.instance().updateSession(entityList);
	        //上层刷新界面
	        triggerEvent(new MessageEvent(MessageEvent.Event.SENDING_MESSAGE, entityList));
    		
	        // bulkId is read from the first clone after the first save, so the list is saved a
	        // second time to store it.
	        for(int i = 0; i < entityList.size(); i++) {
	              entityList.get(i).setBulkId(entityList.get(0).getId());
	        }
	        DBInterface.instance().saveMessages(entityList);
	        
	        // Only the first clone is uploaded, together with the full recipient list.
	        // FILE_UPLOAD_SUCCESS then routes it through isMultiSend to sendMessageToMultiUser
	        // with the event's user list.
	        MessageEntity sendingSingleEntity = entityList.get(0);
	        //将消息放入上传队列
	        Intent intent = new Intent(context,FileUploadService.class);
	        intent.putExtra("com.prirara.msg.upload.intent", sendingSingleEntity);
	        intent.putExtra("com.prirara.msg.upload.intent.MULTI_USER_LIST",temp);
	        context.startService(intent);
        }
    }
    
    /**
     * 自动重发 多用户的时候
     */
    public void autoResendMessageToMultiUser(List<MessageEntity> list){
    	// A null or empty list returns at once. The first entity supplies body, meta and sender
    	// for the whole batch, marked isResend true; no textContent is attached in this path.
    	if(list == null || list.size() == 0)
    		return ;
        logger.error(TAG,"autoResendMessageToMultiUser#autoResendMessageToMultiUser");
        final MessageEntity o = list.get(0);
        byte[] body = o.getMessageBody().toString().getBytes();
        body = CommonUtil.deflater(body);
        Message.MsgMeta metaInfo = Message.MsgMeta.newBuilder()
                .setMsgId(o.getMsgId())
                .setCreatedAt(o.getCreated())
                .setLocalMsgId(o.getLocalMsgId())
                .setIsResend(true)
                .build();
        Message.MsgData data = Message.MsgData.newBuilder()
                .setMsgBody(ByteString.copyFrom(body))
                .setMsgTypeValue(o.getMsgType().getNumber())
                .build();
        Message.BulkMsgInfo.Builder msgBuilder = Message.BulkMsgInfo.newBuilder()
                .setFromId(o.getFromId())
                .setMsgData(data)
                .setMsgMeta(metaInfo);
        // Recipients map to their stored entities by toId so acks can update them. Unlike the
        // first bulk send, statuses and bulkIds are saved as they already are.
        final HashMap<Long, MessageEntity> batchByPeerId = new HashMap<Long, MessageEntity>();
        for(int i = 0; i < list.size(); i++) {
            long toId = list.get(i).getToId();
            batchByPeerId.put(toId, list.get(i));
            msgBuilder.addToIdList(toId);
        }
        final Message.BulkMsgInfo bulkMsgInfo = msgBuilder.build();
        lastSentMsgId = o.getMsgId();
        DBInterface.instance().saveMessages(list);
        IMSessionManager.instance().updateSession(list);

        MessageEvent sendingEvent = new MessageEvent(MessageEvent.Event.SENDING_MESSAGE, list);
        //上层刷新界面
        triggerEvent(sendingEvent);
        IMSocketManager.instance().sendRequest(bulkMsgInfo, 3, 515,
        		new TimedCallback(getMessageTimeout(o)) {
			@Override
			public void onSuccess(Object t) {

				try {
					Message.MsgBulkSentAck ackInfo = Message.MsgBulkSentAck.parseFrom((CodedInputStream) t);
					List<Message.MsgSentAck> ackList = ackInfo.getSendAckListList();
					List<Message.MsgSendError> errList = ackInfo.getSendErrorListList();
					List<MessageEntity> sentList = new ArrayList<MessageEntity>();
					for(Message.MsgSentAck ack : ackList) {
						// As in the first bulk send, one non-positive ack msgId reports the whole
						// list as failed and returns before anything is marked sent.
						if(ack.getMsgId()<=0){//db failed
							MessageEvent failEvent = new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, list);
			                triggerEvent(failEvent);
			                postFailEvent(o);
			                logger.error(TAG,"autoResendMessageToMultiUser# sendMessageError, db failed or invalid msg:" + list.get(0).getSessionKey());
			                return;
						}
						long peerId = ack.getPeerId();
						MessageEntity entity = batchByPeerId.get(peerId);
						entity.setStatus(3);
						entity.setMsgId(ack.getMsgId());
						if(entity.getFromId() == entity.getToId()) {
		                	entity.setIsDisplayed(1);
		                	entity.setServerTime(DBInterface.instance().getLatestServerTime() + 1);
		                }
						sentList.add(entity);
						//上层刷新界面
		                triggerEvent(new MessageEvent(MessageEvent.Event.ACK_BULK_SINGLE_SEND_MESSAGE_OK,entity));
		                logger.error(TAG,"autoResendMessageToMultiUser#sendMessageSucc, msg: " + entity.getMsgId() + ", sent to:" + entity.getToId());
					}
					DBInterface.instance().saveMessages(sentList);
					IMSessionManager.instance().updateSession(sentList);
					
					//存储db, 上层刷新界面
					triggerEvent(MessageEvent.Event.ACK_BULK_SEND_MESSAGE_OK);
					logger.error(TAG,"autoResendMessageToMultiUser#sendMessageSucc progress over");
					
					// Each error entry goes through onSendError and marks its recipient's entity
					// 2, after which the list is saved again.
					for(Message.MsgSendError err : errList) {
						MessageEntity entity = batchByPeerId.get(err.getToId());
						onSendError(err);
						logger.error(TAG, "autoResendMessageToMultiUser#sendMessage Failure:" + err.getToId());
		                entity.setStatus(2);
		                DBInterface.instance().saveMessages(list);
					}
					return;
		        } catch (IOException e) {
		            logger.error(TAG, "autoResendMessageToMultiUser#sendMessage IOException:");
		        }

			}

			@Override
			public void onFailed() {
				logger.error(TAG, "autoResendMessageToMultiUser#sendMessage Failure");
				// Transport failure fails every entity in the list and reports the first as the
				// representative.
				if(list.size() > 0) {
					
	                for(MessageEntity entity : list) {
		                entity.setStatus(2);
	                }
	                DBInterface.instance().saveMessages(list);
	                IMSessionManager.instance().updateSession(list);
	                //上层刷新界面
	                triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE,list));
	                //通知发送失败
	                postFailEvent(list.get(0));
				}
			}

			@Override
			public void onTimeout() {
				logger.error(TAG, "autoResendMessageToMultiUser#sendMessage time out");
				// Reloads the batch by the first entity's bulkId and fails only rows still at 1.
				// No event is posted when none changed or the DB is not initialised.
				if(list.size() > 0) {
					List<MessageEntity> entities = null;
					try {
						entities = DBInterface.instance().getMessagesByBulkId(list.get(0).getBulkId());
					} catch (DBInitialFailedException e) {
						e.printStackTrace();
					}
					if(entities != null) {
						boolean needNotify = false;
						for(MessageEntity entity : entities) {
							if(entity.getStatus() == 1) {
								entity.setStatus(2);
								needNotify = true;
							}
						}
						if(needNotify) {
							DBInterface.instance().saveMessages(entities);
							IMSessionManager.instance().updateSession(entities);
							//上层刷新界面
							triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE,entities));
							//通知发送失败
							postFailEvent(entities.get(0));
						}
					}
				}
			}
        });
    }
    
    /**
     * 群组发送文件类型时的自动重发,先重新上传文件
     */
    public void autoResendMultiUsers(List<MessageEntity> toUserList) {
    	// Stores the list in pendingResendList and uploads only its first entity with the
    	// bulk-resend flag. When FILE_BULK_RESEND_UPLOAD_SUCCESS arrives, onEvent copies the new
    	// body into every pending entity and calls autoResendMessageToMultiUser.
    	if(toUserList == null || toUserList.size() == 0) 
    		return ;
    	pendingResendList = toUserList;
    	logger.error(TAG,"autoResendMultiUsers# toUserList size:" + toUserList.size());
        
        MessageEntity msgEntity = toUserList.get(0);
        //将消息放入上传队列
        Intent intent = new Intent(context,FileUploadService.class);
        intent.putExtra("com.prirara.msg.upload.intent", msgEntity);
        intent.putExtra("com.prirara.msg.upload.intent.isBulkResend",true);
        context.startService(intent);
		
    }
    
    
    /**
     * Picks the TimedCallback deadline by message type; the three send methods call it with the
     * message being sent.
     */
    private long getMessageTimeout(MessageEntity entity) {
    	switch (entity.getMsgType()) {
			case IMAGE:
				return IMAGE_TIMEOUT_MILLISECONDS;
			default:
				return TIMEOUT_MILLISECONDS;
        }
    }
    
	/**
	 * Bulk membership test: a bulkId of 0 (as resendMessage sets) or below means a
	 * single-recipient message.
	 */
	public static boolean isMultiSend(MessageEntity messageEntity) {
		return messageEntity.getBulkId() > 0 ? true:false;
	}

	/**
     * 重发消息
     */
    public void resendMessage(MessageEntity messageEntity, boolean doEncrypt) {
        // A null entity is only logged, and nothing is saved or sent.
        if(messageEntity == null) {
            logger.info("chat#resendMessage msgInfo is null or already send success!");
        } else {
        	// If the msgId fails fitsInLength, the message is not sent again; it is marked 3,
        	// saved and reported as ACK_SEND_MESSAGE_OK.
        	if(!IdGenerator.getInstance().fitsInLength(messageEntity.getMsgId())) {
        		messageEntity.setStatus(3);
                DBInterface.instance().saveMessage(messageEntity);
                triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_OK,messageEntity));
                IMSessionManager.instance().updateSession(messageEntity);
        	} else {
            // USER_RESEND sends sendMessage's ack handler down the replace-with-new-row path, and
            // bulkId 0 detaches the message from its batch so it is resent alone.
            messageEntity.setIsResend(MsgSendType.USER_RESEND);
            messageEntity.setBulkId(0L);
            DBInterface.instance().saveMessage(messageEntity);
            if(messageEntity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
            	IMSessionManager.instance().updateAnonymitySession(messageEntity, null, null);
            }else {
            	IMSessionManager.instance().updateSession(messageEntity);
            }
            // Media goes back through upload and TEXT is sent directly. Any other type throws
            // IllegalArgumentException after the entity has already been saved and its session
            // refreshed.
            switch (messageEntity.getMsgType()) {
                case AUDIO:
                    uploadAudioFile(messageEntity, doEncrypt);
                    break;
                case IMAGE:
                    sendImage(messageEntity, doEncrypt);
                    break;
                case VIDEO:
                    uploadVideoFile(messageEntity, doEncrypt);
                    break;
                case TEXT:
                    sendMessage(messageEntity);
                    break;
                default:
                    throw new IllegalArgumentException("#resendMessage#enum type is wrong!!,cause by displayType" + messageEntity.getMsgType());
            }
        }
        }
    }

    /**
     * 自动重发消息
     */
    public void autoResendMsg() {
        // Collects the logged-in account's sending messages. A DB init failure or a null list ends
        // the pass without resending anything.
        List<MessageEntity> list = null;
		try {
			list = instance().getSendingMsgList(IMLoginManager.instance().getLoginId());
		} catch (DBInitialFailedException e) {
			e.printStackTrace();
		}
        if(list == null) return;
        HashMap<Long, List<MessageEntity>> bulkMap = new HashMap<Long, List<MessageEntity>>();
        List<Long> bulkIds = new ArrayList<Long>();
        for(MessageEntity msgEntity : list) {
        	// Anonymous messages whose session is not cached or is flagged needDelete == 1 are
        	// skipped and keep their stored state.
        	if(msgEntity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
        		SessionEntity se = IMSessionManager.instance().findSession(msgEntity.getSessionKey());
        		if(se == null || se.getNeedDelete() == 1){
        			continue;
        		}
        	}
        	// Anything other than USER_RESEND keeps sendMessage's ack handler on the in-place
        	// update path, so the row and its id survive the resend.
        	msgEntity.setIsResend(MsgSendType.AUTO_RESEND);
            switch (msgEntity.getMsgType()) {
                case AUDIO:
                    // A single media message whose body reports hasUploaded goes straight to
                    // sendMessage; otherwise it is re-uploaded with encryption on. Bulk members
                    // are grouped by bulkId, and bulkIds keeps the order in which each batch was
                    // first seen.
                    if(msgEntity.getBulkId() == 0) {
                    	if(((FileMessageBody)msgEntity.getMessageBody()).hasUploaded()){
                            instance().sendMessage(msgEntity);
                        }else{
                            instance().uploadAudioFile(msgEntity, true);
                        }
                    } else {
                    	List<MessageEntity> voiceList = bulkMap.get(msgEntity.getBulkId());
        	            if(voiceList != null) {
        	            	voiceList.add(msgEntity);
        	            } else {
        	            	voiceList = new ArrayList<MessageEntity>();
        	            	voiceList.add(msgEntity);
        	            	bulkMap.put(msgEntity.getBulkId(), voiceList);
        	            	bulkIds.add(msgEntity.getBulkId());
        	            }
                    }
                    break;
                case IMAGE:
                    if(msgEntity.getBulkId() == 0) {
                    	if(((FileMessageBody)msgEntity.getMessageBody()).hasUploaded()){
                            instance().sendMessage(msgEntity);
                        }else{
                            instance().sendImage(msgEntity, true);
                        }
                    } else {
                    	List<MessageEntity> imageList = bulkMap.get(msgEntity.getBulkId());
        	            if(imageList != null) {
        	            	imageList.add(msgEntity);
        	            } else {
        	            	imageList = new ArrayList<MessageEntity>();
        	            	imageList.add(msgEntity);
        	            	bulkMap.put(msgEntity.getBulkId(), imageList);
        	            	bulkIds.add(msgEntity.getBulkId());
        	            }
                    	
                    }
                    break;
                case VIDEO:
                	if(msgEntity.getBulkId() == 0) {
                        if(((FileMessageBody)msgEntity.getMessageBody()).hasUploaded()){
                            instance().sendMessage(msgEntity);
                        }else{
                            instance().uploadVideoFile(msgEntity, true);
                        }
                	}
            	else{
            		List<MessageEntity> videoList = bulkMap.get(msgEntity.getBulkId());
    	            if(videoList != null) {
    	            	videoList.add(msgEntity);
    	            } else {
    	            	videoList = new ArrayList<MessageEntity>();
    	            	videoList.add(msgEntity);
    	            	bulkMap.put(msgEntity.getBulkId(), videoList);
    	            	bulkIds.add(msgEntity.getBulkId());
    	            }
            	}
            	break;
                case TEXT:
                	// Single text and other non-media types are resent directly; bulk members of
                	// these types are grouped like media ones.
                	if(msgEntity.getBulkId() == 0)
                		instance().sendMessage(msgEntity);
                	else {
                		List<MessageEntity> textList = bulkMap.get(msgEntity.getBulkId());
    	            if(textList != null) {
    	            	textList.add(msgEntity);
    	            } else {
    	            	textList = new ArrayList<MessageEntity>();
    	            	textList.add(msgEntity);
    	            	bulkMap.put(msgEntity.getBulkId(), textList);
    	            	bulkIds.add(msgEntity.getBulkId());
    	            }
                	}
                    break;
                default:
                	if(msgEntity.getBulkId() == 0)
                		instance().sendMessage(msgEntity);
                	else {
                		List<MessageEntity> otherList = bulkMap.get(msgEntity.getBulkId());
    	            if(otherList != null) {
    	            	otherList.add(msgEntity);
    	            } else {
    	            	otherList = new ArrayList<MessageEntity>();
    	            	otherList.add(msgEntity);
    	            	bulkMap.put(msgEntity.getBulkId(), otherList);
    	            	bulkIds.add(msgEntity.getBulkId());
    	            }
                	}
            }
        }
        
        // Each batch is dispatched by its first member's type: image, audio and video batches
        // re-upload once through autoResendMultiUsers, text batches resend directly, and batches
        // of other types are left as they are. Several media batches in one pass each overwrite
        // pendingResendList.
        if(bulkMap.size() > 0 && bulkIds.size() > 0) {
        	
        	for(Long bulkId : bulkIds) {
        		List<MessageEntity> _list = bulkMap.get(bulkId);
        		if(_list == null || _list.size() <= 0)
        			continue;
        		MessageEntity _msgEntiity = _list.get(0);
        		switch (_msgEntiity.getMsgType()) {
	                case IMAGE:
	                case AUDIO:
	                case VIDEO:
	                	instance().autoResendMultiUsers(_list);
	                    break;
	                case TEXT:
	                	instance().autoResendMessageToMultiUser(_list);
	                	break;
	                default:
        		}
        	}
        }
    }

    /**
     * Writes straight through to DBInterface.updateMessage, without refreshing sessions or posting
     * events.
     */
    public void updateMessage(MessageEntity entity) {
        logger.error(TAG,"updateMessage");
        DBInterface.instance().updateMessage(entity);
    }

    /**
     * 已经读过的消息
     */
    private void markMessageDisplayed(MessageEntity messageEntity) {
        // Null is ignored. The message is saved as displayed, and the session's unread counter is
        // lowered by one but never below zero.
        if(messageEntity != null) {
            messageEntity.setIsDisplayed(1);
            DBInterface.instance().saveMessage(messageEntity);

            SessionEntity sessionEntity = IMSessionManager.instance().findSession(messageEntity.getSessionKey());
            
            if(sessionEntity != null) {
            	int unReadCount = sessionEntity.getUnreadLocalCount();
                if(unReadCount > 0) {
                	unReadCount--;
                	sessionEntity.setUnreadLocalCount(unReadCount);
                    DBInterface.instance().saveSession(sessionEntity);
                }
                // For an anonymous session with subType 2, the aggregate anonymity list item,
                // found by its own session key, is lowered too, with the same zero floor, before
                // updateSession refreshes the UI.
                if(sessionEntity.getSessionType() == SessionType.SESSION_TYPE_ANONYMOUS
                		&& sessionEntity.getSubType() == 2) {//更新list未读数量
                	String itemSessionKey = IMSessionManager.instance().getAnonymitySessionItemSessionKey();
                	SessionEntity seItem = IMSessionManager.instance().findSession(itemSessionKey);
            		if(seItem != null) {
            			int unReadLocalCount = seItem.getUnreadLocalCount();
            			if(unReadLocalCount > 0){
            				unReadLocalCount--;
            				seItem.setUnreadLocalCount(unReadLocalCount);
            				DBInterface.instance().saveSession(seItem);
            			}
            		}
                }
                //ui update
                IMSessionManager.instance().updateSession(sessionEntity);
            }
            
            

        }
    }

    /**
     * 服务端ack 消息已读
     * 设置已经读过
     */
    @Deprecated
    public void onReadMessage(Message.MsgReadAck readAck) {
        // Finds the peer's session through the user record, then the message by session key and
        // msgId. A missing user, a null key, msgId <= 0 or no matching message ends without
        // change; a match is marked acked and MSG_GOT_READ is posted.
        long userId = readAck.getUserId();
        UserEntity userEntity = DBInterface.instance().getUserByPeerId(userId);
        if(userEntity != null) {
            String sessionKey = userEntity.getSessionKey();
            long msgId = readAck.getMsgId();
            MessageEntity msgEntity = null;
            if(sessionKey != null && msgId > 0) {
            	msgEntity = DBInterface.instance().getMessageBySessionKeyAndMsgId(sessionKey, msgId);
            }
            if(msgEntity != null) {
            	msgEntity.setIsAcked(1);
                DBInterface.instance().saveMessage(msgEntity);
                triggerEvent(new MessageEvent(MessageEvent.Event.MSG_GOT_READ, msgEntity));
            }
        }

    }

    /**
     * 发送错误的处理,统一在这个地方处理逻辑
     * 1.db失败处理
     * 2.服务器失败处理
     * 3.非好友处理
     */
    public void onSendError(Message.MsgSendError errInfo) {
        // Handles one error entry by its numeric code. The MessageEvent starts empty, so the
        // failure events for codes 1 and 2 and for the default case carry no entity.
        MessageEvent event = new MessageEvent();
        int code = errInfo.getErrorCodeValue();
        long msgId = errInfo.getMsgId();
        logger.error(TAG, "onSendError, Error Code: " + code + ", msgId: " + msgId);
        switch (code) {
            // 服务失败或消息无效
            case 1:
            case 2:
            	event.setEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE);
                triggerEvent(event);
                //通知发送失败
                try {
					// The FailEvent needs the stored message, looked up by the error's msgId; if
					// it is missing or the DB is not initialised, only the UI event goes out.
					MessageEntity tmp = DBInterface.instance().getMessageByMsgId(msgId);
					if(tmp != null)
						postFailEvent(tmp);
				} catch (DBInitialFailedException e) {
					e.printStackTrace();
				}
                logger.error(TAG,"onSendError, server failed or invalid msg: " + errInfo.getToId());
                break;
            // sensitive block
            case 11:
            	// Code 11 is only logged: no event is posted, and the message's stored status is
            	// left to the caller.
            	logger.error(TAG,"onSendError, SENSITIVE_BLOCKING_VALUE msgId："+msgId);
                break;
            // block 黑名单了
            case 9:
            	try {
            		MessageEntity tmp = DBInterface.instance().getMessageByMsgId(msgId);
					if(tmp != null) {
						event.setEvent(MessageEvent.Event.MSG_SEND_ERROR_BLOCK);
		                event.setMessageEntity(tmp);
		                triggerEvent(event);
					}
            	} catch (DBInitialFailedException e) {
            		e.printStackTrace();
            	}
                break;
            //非好友
            case 0:
            	// Code 0 writes a local system notification, built with buildForReceive from the
            	// error's toId and the login id and saved at status 3. The recipient is then
            	// deleted from the friend list, and the notification is posted as a received
            	// system notification.
            	MessageEntity entity = MessageEntity.buildForReceive(errInfo.getToId(), IMLoginManager.instance().getLoginId(), MsgType.SYSNOTIFICATION);
            	entity.setMessageBody(new SysNotificationBody(MsgNotificationCode.SYS_CODE_NOT_FRIEND, ""));
            	entity.setStatus(3);
            	DBInterface.instance().saveMessage(entity);
            	IMSessionManager.instance().updateSession(entity);
            	//删除好友
            	DBInterface.instance().deleteFriend(errInfo.getToId());
            	PriorityEvent prEvent = new PriorityEvent();
            	prEvent.event = PriorityEvent.Event.MSG_RECEIVED_SYSNOTIFICATION;
            	prEvent.object = entity;
        		triggerEvent(prEvent);
            	logger.error(TAG, "onSendError, not friend: " + entity.getToId());
            	break;
            //session expired
            case 10:
            	try {
            		// Code 10 posts MSG_SEND_ERROR_SESSION_EXPIRED with the stored message;
            		// nothing is posted if the message is not found.
            		MessageEntity session_expired = DBInterface.instance().getMessageByMsgId(msgId);
					if(session_expired != null){
						event.setEvent(MessageEvent.Event.MSG_SEND_ERROR_SESSION_EXPIRED);
		                event.setMessageEntity(session_expired);
		                triggerEvent(event);
					}
            	} catch (DBInitialFailedException e) {
            		e.printStackTrace();
            	}
                break;
            default:
            	event.setEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE);
                triggerEvent(event);
            	logger.error(TAG,"onSendError, default error:" + errInfo.getToId());
        }
    }

	/**
	 * 发送消息最终失败
	 */
	final void postFailEvent(MessageEntity entity) {
		// The posted event is the single enum constant, so the entity it carries is whatever the
		// most recent call set on it.
		FailEvent failEvent = FailEvent.MSG_FAILED_MESSAGE;
		failEvent.setObject(entity);
		triggerEvent(failEvent);
	}

    /**
     * 删除消息
     *
     */
    public void deleteMessageById(long id) throws DBInitialFailedException{
    	// Throws if the DB layer is not initialised. After the row is deleted, the session's
    	// latest message is recomputed from what remains, and its created and updated times follow
    	// that message only when there is no draft. With nothing left, lastMsgId becomes 0 and the
    	// latest message is cleared.
    	MessageEntity msgEntity = DBInterface.instance().getMessageById(id);
    	if(msgEntity != null) {
    		String sessionKey = msgEntity.getSessionKey();
    		DBInterface.instance().deleteMessageById(id);
    		SessionEntity sessionEntity = IMSessionManager.instance().findSession(sessionKey);
    		if(sessionEntity != null) {
    			MessageEntity latestMessageEntity = DBInterface.instance().getLatestMessage(sessionKey);
    			if(latestMessageEntity != null) {
    				sessionEntity.setLastMsgId(latestMessageEntity.getMsgId());
    		        sessionEntity.setLatestMessage(latestMessageEntity);
    				if(sessionEntity.getDraft() == null || sessionEntity.getDraft().length() == 0) {
    					sessionEntity.setCreated(latestMessageEntity.getCreated());
    					sessionEntity.setUpdated(latestMessageEntity.getCreated());
    				}
	    	        IMSessionManager.instance().updateSessionWithoutKey(sessionEntity);
    			} else {
    				sessionEntity.setLatestMessage(null);
    				sessionEntity.setLastMsgId(0L);
    				IMSessionManager.instance().updateSessionWithoutKey(sessionEntity);
    			}
			}
    	}
    }

	/**
	 * Thin pass-throughs to DBInterface; each propagates DBInitialFailedException from the DB
	 * layer.
	 */
	public List<MessageEntity> getUnreadMsgList(String sessionKey, long count) throws DBInitialFailedException{
		return DBInterface.instance().getUndisplayedMessages(sessionKey, count);
	}
	
	public List<MessageEntity> getFailedMsgList(String sessionKey, long count) throws DBInitialFailedException{
		return DBInterface.instance().getFailedMessages(sessionKey, count);
	}

	public List<MessageEntity> getSendingMsgList(String sessionKey, long count) throws DBInitialFailedException{
		return DBInterface.instance().getSendingMessages(sessionKey, count);
	}

	public int getFailedMsgCount(String sessionKey, long msgId) throws DBInitialFailedException{
		return DBInterface.instance().countFailedMessages(sessionKey, msgId);
	}
	
	public int getSendingMsgCount(String sessionKey, long msgId) throws DBInitialFailedException{
		return DBInterface.instance().countSendingMessages(sessionKey, msgId);
	}

	/**
	 * autoResendMsg calls this with the login id to gather the account's sending messages.
	 */
	public List<MessageEntity> getSendingMsgList(long userId) throws DBInitialFailedException{
		return DBInterface.instance().getSendingMessagesFrom(userId);
	}
	
}
