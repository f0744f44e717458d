package replacement.server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.prirara.msg.protobuf.BaseDefine;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement server: the IM socket server. Login with the share key and the access token of the
 * Store, heartbeat with the server time, one-to-one, anonymous, bulk and group messages routed to
 * the online peer (kept for a peer that is offline until he logs in), acks with
 * msg_id = (epoch ms << 22) | seq, read receipts, events, relation pushes, send errors, kick and
 * logout. Commands are (service, command) pairs; replies carry the request's seq, pushes seq 0.
 */
public class ImServer {
    private final Store store;
    private final ServerSocket serverSocket;
    private final Set<ImConnection> connections = ConcurrentHashMap.newKeySet();
    private final Map<Long, ImConnection> online = new ConcurrentHashMap<>();
    private final Map<Long, byte[]> shareKeys = new ConcurrentHashMap<>();
    private final Map<Long, List<Object[]>> offline = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> groupReadBy = new ConcurrentHashMap<>();
    private final AtomicLong msgSeq = new AtomicLong();

    public ImServer(Store store, int port) throws IOException {
        this.store = store;
        this.serverSocket = new ServerSocket(port);
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void start() {
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    socket.setTcpNoDelay(true);
                    ImConnection c = new ImConnection(socket, this);
                    connections.add(c);
                    Thread reader = new Thread(c, "im-conn");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "im-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
        for (ImConnection c : connections) {
            c.close();
        }
    }

    static void log(String text) {
        System.out.println("[im] " + text);
    }

    public boolean isOnline(long userId) {
        return online.containsKey(userId);
    }

    public long newMsgId() {
        return System.currentTimeMillis() << 22 | msgSeq.incrementAndGet() & 0x3FFFFF;
    }

    /**
     * The users who have acknowledged a group message.
     */
    public Set<Long> readBy(long msgId) {
        return groupReadBy.computeIfAbsent(msgId, k -> ConcurrentHashMap.newKeySet());
    }

    public User.UserInfo userInfo(Store.User user) {
        return User.UserInfo.newBuilder().setUserId(user.id).setUserName(user.name)
                .setUserNickName(user.nickname).setAvatarUrl(user.avatar).setUserGender(user.gender).build();
    }

    /**
     * Sends a packet to the user now, or when he next logs in.
     */
    public void push(long userId, int service, int command, MessageLite body) {
        ImConnection c = online.get(userId);
        if (c != null) {
            c.send(service, command, 0, body.toByteArray());
        } else {
            offline.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(new Object[]{service, command, body});
        }
    }

    /**
     * A relation push (2,258) about fromUser to toUser: an invitation, an acceptance or a
     * recommendation.
     */
    public void pushRelation(long toUserId, Relation.RelationType type, long fromUserId, String reason, String sourceType) {
        Relation.RelationRsp.Builder rsp = Relation.RelationRsp.newBuilder().setFromUserId(fromUserId)
                .setToUserId(toUserId).setRelationType(type).setReason(reason == null ? "" : reason)
                .setSourceType(sourceType == null ? "" : sourceType);
        Store.User from = store.user(fromUserId);
        if (from != null) {
            rsp.setFromUserInfo(userInfo(from));
        }
        push(toUserId, 2, 258, rsp.build());
    }

    /**
     * Tells the user's connection why it is closed (1,8), then closes it.
     */
    public void kick(long userId, User.KickReasonType reason, String deviceName) {
        ImConnection c = online.remove(userId);
        if (c != null) {
            c.send(1, 8, 0, User.KickUser.newBuilder().setUserId(userId).setKickReason(reason)
                    .setDeviceName(deviceName).setLoginTime(System.currentTimeMillis()).build().toByteArray());
            c.close();
            log("kick " + userId + " " + reason);
        }
    }

    void onClosed(ImConnection c) {
        connections.remove(c);
        if (c.userId != 0 && online.remove(c.userId, c)) {
            log("offline " + c.userId);
        }
    }

    void onPacket(ImConnection c, int service, int command, int seq, byte[] body) {
        try {
            if (service == 1 && command == 1) {
                onShareKey(c, seq, User.ShareKeyReq.parseFrom(body));
            } else if (service == 1 && command == 4) {
                onLogin(c, seq, User.LoginReq.parseFrom(body));
            } else if (c.userId == 0) {
                log("packet (" + service + "," + command + ") before login, dropped");
            } else if (service == 1 && command == 6) {
                c.send(1, 7, seq, User.LogoutRsp.newBuilder().setResultCode(0).build().toByteArray());
                online.remove(c.userId, c);
                log("logout " + c.userId);
                c.userId = 0;
            } else if (service == 4 && command == 769) {
                c.send(4, 769, seq, Event.HeartBeat.newBuilder().setCurrTime(System.currentTimeMillis()).build().toByteArray());
            } else if (service == 4 && command == 770) {
                Event.EventInfo event = Event.EventInfo.parseFrom(body).toBuilder().setFromId(c.userId).build();
                ImConnection to = online.get(event.getToId());
                if (to != null) {
                    to.send(4, 770, 0, event.toByteArray());
                }
            } else if (service == 3 && (command == 513 || command == 525)) {
                onMessage(c, seq, command, Message.MsgInfo.parseFrom(body));
            } else if (service == 3 && command == 515) {
                onBulkMessage(c, seq, Message.BulkMsgInfo.parseFrom(body));
            } else if (service == 3 && command == 517) {
                onGroupMessage(c, seq, Message.GroupMsgInfo.parseFrom(body));
            } else if (service == 3 && command == 523) {
                onReceipt(c, Message.MsgSentAck.parseFrom(body));
            } else {
                log("unknown packet (" + service + "," + command + ") from " + c.userId);
            }
        } catch (InvalidProtocolBufferException e) {
            log("bad body of (" + service + "," + command + "): " + e.getMessage());
        }
    }

    /**
     * A client that kept its share key asks whether the server still holds it for him.
     */
    private void onShareKey(ImConnection c, int seq, User.ShareKeyReq req) {
        byte[] key = shareKeys.get(req.getUserId());
        if (key != null) {
            c.key = key;
            c.send(1, 1, seq, req.toByteArray());
        } else {
            c.send(1, 520, seq, new byte[0]);
        }
    }

    private void onLogin(ImConnection c, int seq, User.LoginReq req) {
        Store.User user = store.user(req.getUserId());
        if (user == null) {
            user = store.userByName(req.getUserName());
        }
        User.LoginRsp.Builder rsp = User.LoginRsp.newBuilder();
        if (user == null || !req.getAccessToken().equals(user.token)) {
            rsp.setResultCode(BaseDefine.ResultType.REFUSE_REASON_TOKEN_VALIDATE_FAILED).setResultString("invalid access token");
            c.send(1, 5, seq, rsp.build().toByteArray());
            c.close();
            log("login refused: user " + req.getUserId() + " " + req.getUserName());
            return;
        }
        if (user.tokenExpiresAt > 0 && user.tokenExpiresAt < System.currentTimeMillis() / 1000) {
            c.send(1, 5, seq, rsp.setResultCode(BaseDefine.ResultType.REFUSE_REASON_TOKEN_EXPIRED).build().toByteArray());
            c.close();
            return;
        }
        if (req.getUpdateShareKey() && c.key != null) {
            shareKeys.put(user.id, c.key);
        }
        c.userId = user.id;
        c.deviceName = req.getDeviceName();
        ImConnection previous = online.get(user.id);
        if (previous != null && previous != c) {
            kick(user.id, User.KickReasonType.OTHER_LOGIN, c.deviceName);
        }
        online.put(user.id, c);
        c.send(1, 5, seq, rsp.setResultCode(BaseDefine.ResultType.REFUSE_REASON_NONE).setUserId(user.id)
                .setLastLoginAt(user.lastLoginAt).build().toByteArray());
        user.lastLoginAt = System.currentTimeMillis() / 1000;
        log("login " + user.id + " (" + user.name + ") from " + c.deviceName);
        List<Object[]> queued = offline.remove(user.id);
        if (queued != null) {
            for (Object[] p : queued) {
                c.send((Integer) p[0], (Integer) p[1], 0, ((MessageLite) p[2]).toByteArray());
            }
        }
    }

    private void sendError(ImConnection c, int seq, Message.ErrorCode code, long msgId, long to, Message.SessionType type) {
        c.send(3, 520, seq, error(code, msgId, c.userId, to, type).toByteArray());
    }

    private static Message.MsgSendError error(Message.ErrorCode code, long msgId, long from, long to, Message.SessionType type) {
        return Message.MsgSendError.newBuilder().setErrorCode(code).setMsgId(msgId).setFromId(from)
                .setToId(to).setSessionType(type).build();
    }

    private Message.MsgMeta serverMeta(Message.MsgMeta meta, long msgId) {
        return meta.toBuilder().setMsgId(msgId).setCreatedAt(msgId >> 22).build();
    }

    /**
     * Why a one-to-one message from one user to another cannot go, or null.
     */
    private Message.ErrorCode checkPeer(long from, long to, boolean anonymous) {
        if (store.user(to) == null) {
            return Message.ErrorCode.INVALID_MSG;
        }
        if (store.blocks(to, from)) {
            return Message.ErrorCode.BLOCKED;
        }
        return anonymous || from == to || store.areFriends(from, to) ? null : Message.ErrorCode.NOT_FRIEND;
    }

    /**
     * (3,513) one-to-one, answered (3,514) and pushed (3,521); (3,525) anonymous, answered (3,526)
     * and pushed (3,527) with both user cards.
     */
    private void onMessage(ImConnection c, int seq, int command, Message.MsgInfo msg) {
        boolean anonymous = command == 525;
        Message.SessionType type = anonymous ? Message.SessionType.ANONYMOUS : Message.SessionType.SINGLE;
        Message.ErrorCode error = checkPeer(c.userId, msg.getToId(), anonymous);
        if (error != null) {
            sendError(c, seq, error, msg.getMsgMeta().getMsgId(), msg.getToId(), type);
            return;
        }
        long msgId = newMsgId();
        c.send(3, command + 1, seq, Message.MsgSentAck.newBuilder().setMsgId(msgId).setPeerId(msg.getToId())
                .setUserId(c.userId).setSessionType(type).build().toByteArray());
        push(msg.getToId(), 3, anonymous ? 527 : 521, msg.toBuilder().setFromId(c.userId)
                .setMsgMeta(serverMeta(msg.getMsgMeta(), msgId)).build());
        log("message " + msgId + " " + c.userId + " -> " + msg.getToId());
    }

    /**
     * (3,515): one message to several users, answered (3,516) with an ack or an error per user.
     */
    private void onBulkMessage(ImConnection c, int seq, Message.BulkMsgInfo bulk) {
        Message.MsgBulkSentAck.Builder reply = Message.MsgBulkSentAck.newBuilder();
        for (long to : bulk.getToIdListList()) {
            Message.ErrorCode error = checkPeer(c.userId, to, false);
            if (error != null) {
                reply.addSendErrorList(error(error, bulk.getMsgMeta().getMsgId(), c.userId, to, Message.SessionType.SINGLE));
                continue;
            }
            long msgId = newMsgId();
            reply.addSendAckList(Message.MsgSentAck.newBuilder().setMsgId(msgId).setPeerId(to).setUserId(c.userId)
                    .setSessionType(Message.SessionType.SINGLE));
            push(to, 3, 521, Message.MsgInfo.newBuilder().setFromId(c.userId).setToId(to)
                    .setMsgMeta(serverMeta(bulk.getMsgMeta(), msgId)).setMsgData(bulk.getMsgData()).build());
        }
        c.send(3, 516, seq, reply.build().toByteArray());
    }

    /**
     * (3,517): answered (3,518), pushed (3,522) with the sender's card to the other members.
     */
    private void onGroupMessage(ImConnection c, int seq, Message.GroupMsgInfo msg) {
        long groupId = msg.getGroupId();
        if (!store.groupExists(groupId)) {
            sendError(c, seq, Message.ErrorCode.SEND_FAILED, msg.getMsgMeta().getMsgId(), groupId, Message.SessionType.GROUP);
            return;
        }
        Set<Long> members = store.groupMembers(groupId);
        if (!members.contains(c.userId)) {
            sendError(c, seq, Message.ErrorCode.NOT_GROUP_MEMBER, msg.getMsgMeta().getMsgId(), groupId, Message.SessionType.GROUP);
            return;
        }
        long msgId = newMsgId();
        c.send(3, 518, seq, Message.MsgSentAck.newBuilder().setMsgId(msgId).setPeerId(groupId).setUserId(c.userId)
                .setSessionType(Message.SessionType.GROUP).build().toByteArray());
        Message.GroupMsgInfo out = msg.toBuilder().setFromId(c.userId).setMsgMeta(serverMeta(msg.getMsgMeta(), msgId))
                .setFromUserInfo(userInfo(store.user(c.userId))).build();
        for (long member : members) {
            if (member != c.userId) {
                push(member, 3, 522, out);
            }
        }
        log("group message " + msgId + " " + c.userId + " -> group " + groupId);
    }

    /**
     * (3,523), the receiver's receipt: relayed to the sender of a one-to-one message as (3,524);
     * kept for a group message.
     */
    private void onReceipt(ImConnection c, Message.MsgSentAck ack) {
        if (ack.getSessionType() == Message.SessionType.GROUP) {
            readBy(ack.getMsgId()).add(c.userId);
        } else {
            push(ack.getPeerId(), 3, 524, Message.MsgReadAck.newBuilder().setMsgId(ack.getMsgId()).setUserId(c.userId).build());
        }
    }
}
