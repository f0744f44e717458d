/*
 * Static routing from decoded packet headers to the managers. IMSocketManager picks a method by
 * service id, and each method picks by command id, parses the protobuf body from the shared
 * CodedInputStream and hands it to the matching manager. Parse failures are logged with the
 * command id and dropped rather than thrown, so the caller's dispatch loop carries on. Command ids
 * without a case are ignored, except in the message dispatcher, which logs them.
 */
package com.prirara.msg.imservice.manager;

import com.google.protobuf.CodedInputStream;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;

import java.io.IOException;

public class IMPacketDispatcher {
    private static SdkLogger logger = LoggerRegistry.getLogger(IMPacketDispatcher.class);



    /**
     *  login发起的数据包分发
     */
    public static void loginPacketDispatcher(int commandId, CodedInputStream buffer) {
        // Command 7 is parsed as a LogoutRsp, the answer to the command 6 request from
        // IMLoginManager.sendLogOut. Command 8 is parsed as a KickUser and ends the session in
        // onKickOut.
        switch (commandId) {
            case 7:
                try {
                    User.LogoutRsp logoutRsp = User.LogoutRsp.parseFrom(buffer);
                    IMLoginManager.instance().onRepLogOut(logoutRsp);
                } catch (IOException e) {
                    logger.error("IMPacketDispatcher","#loginPacketDispatcher# error,cid" + commandId + "   exception");
                }
                break;

            case 8:
                try {
                    User.KickUser kickUser = User.KickUser.parseFrom(buffer);
                    IMLoginManager.instance().onKickOut(kickUser);
                } catch (IOException e) {
                    logger.error("IMPacketDispatcher","#loginPacketDispatcher# error,cid" + commandId + "   exception");
                }
                break;
        }
    }

    /**
     * 关系相关的回包
     *
     */
    public static void relationPacketDispatcher(int commandId, CodedInputStream buffer) {
        switch (commandId) {
            case 258:
                try {
                    Relation.RelationRsp relationRsp = Relation.RelationRsp.parseFrom(buffer);
                    IMContactManager.instance().onRelationRsp(relationRsp);
                } catch (IOException e) {
                    logger.error("IMPacketDispatcher","#buddyPacketDispatcher# error,cid" + commandId + "   exception");
                } catch (DBInitialFailedException e) {
                    // The contact manager can also fail because the database did not initialise;
                    // that case is logged with its message, apart from parse errors.
                    logger.error("IMPacketDispatcher","#relationPacketDispatcher# db init failed,cid" + commandId + "   exception:" + e.getMessage());
                }
                break;
        }
    }

    /**
     * 消息相关的回包
     */
    public static void msgPacketDispatcher(int commandId, CodedInputStream buffer) {
        IMMessageManager imMessageManager =  IMMessageManager.instance();
        IMGroupMessageManager imGroupMessageManager = IMGroupMessageManager.instance();

        try {
            switch (commandId) {
                // 收到消息
                case 521:
                    // 521 carries a one-to-one message, 527 an anonymous one and 522 a group
                    // message. The group path also passes along the sender's user info taken from
                    // the packet.
                    Message.MsgInfo msgRecvResult = Message.MsgInfo.parseFrom(buffer);
                    imMessageManager.onRecvMessage(msgRecvResult);
                    break;
                case 527:
                    Message.MsgInfo msgRecvAnnonymityResult = Message.MsgInfo.parseFrom(buffer);
                    imMessageManager.onRecvAnonymityMessage(msgRecvAnnonymityResult);
                    break;
                case 522:
                    Message.GroupMsgInfo groupMsgRecvResult = Message.GroupMsgInfo.parseFrom(buffer);
                    imGroupMessageManager.onRecvMessage(groupMsgRecvResult, groupMsgRecvResult.getFromUserInfo());
                    break;
                // received ack for sending message to server
                case 514:
                case 516:
                case 526:
                    // These acknowledgements need no parsing here; IMSocketManager.packetDispatch
                    // has already run any callback registered under the packet's sequence number.
                    logger.debug("IMPacketDispatcher","msgPacketDispatcher# received send ack success packet cid:" + commandId);
                    break;
                // rsp # 读取消息
                case 524:
                    Message.MsgReadAck readAck = Message.MsgReadAck.parseFrom(buffer);
                    imMessageManager.onReadMessage(readAck);
                    break;

                // Routed by session type: single and anonymous sessions go to the one-to-one
                // manager, group sessions to the group manager, and any other type is dropped.
                // Before this runs, packetDispatch has already called onFailed on a pending
                // callback for this command.
                case 520:
                    Message.MsgSendError msgSendResp = Message.MsgSendError.parseFrom(buffer);

                    if(msgSendResp.getSessionType() == Message.SessionType.SINGLE || msgSendResp.getSessionType() == Message.SessionType.ANONYMOUS) {
                        imMessageManager.onSendError(msgSendResp);
                    } else if(msgSendResp.getSessionType() == Message.SessionType.GROUP){
                        imGroupMessageManager.onSendError(msgSendResp);
                    }
                    break;
                default:
                    logger.error("IMPacketDispatcher","msgPacketDispatcher# received unknown packet cid:" + commandId);
                    break;
            }
        } catch (IOException e) {
            logger.error("IMPacketDispatcher","#msgPacketDispatcher# error,cid" + commandId + "   exception");
        }
    }


    public static void eventPacketDispatcher(int commandId, CodedInputStream buffer) {
        IMEventManager imEventManager = IMEventManager.instance();
        try {
            switch (commandId) {
                // Only command 770 carries an event; it is the same command
                // IMEventManager.sendEvent uses for outgoing events.
                case 770:
                    Event.EventInfo eventInfo = Event.EventInfo.parseFrom(buffer);
                    imEventManager.onRecvEvent(eventInfo);
                    break;

                default:
                    break;
            }
        } catch (IOException e) {
            logger.error("IMPacketDispatcher","#eventPacketDispatcher# error,cid" + commandId + "   exception");
        }
    }

}
