/*
 * Owns the single socket connection to a message server and routes traffic both ways.
 * connectToServer builds a PacketParser, a SocketChannelHandler and a SocketThread, and channel
 * events come back through onConnected, onDisconnected and onException. Outgoing requests go from
 * sendRequest through buildAndSend and JniManager.BuildPacket to sendBytes. Replies come in
 * through handle and dispatchPacket to parseAndDispatch, which matches the header seqnum to a
 * TimedCallback kept in stateManager. onStart creates packageQueue, so it must run before
 * connectToServer, pollPackage or pollAllPackages. The ICoreService methods mostly pass straight
 * through to LoginManager and HeartbeatManager.
 */
package com.prirara;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.prirara.msg.boot.ICoreService;
import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.base.DataBuffer;
import com.prirara.msg.protobuf.base.DefaultHeader;
import com.prirara.msg.protobuf.base.Header;
import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.RecvPacket;
import com.prirara.msg.utils.secret.ShareKey;

import java.net.ConnectException;
import java.util.List;

import org.jboss.netty.buffer.ChannelBufferInputStream;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;

import de.greenrobot.event.EventBus;

public class CoreManager extends ContextManager implements ConnectionListener, PackageHandler<SoPackage>,
        ICoreService {
    private static final String TAG = CoreManager.class.getSimpleName();

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CoreManager instance;

    /**
     * Holds the last value given to setState or notifyState; it starts at NONE.
     */
    private SocketState state;
    /**
     * Maps request seqnums to TimedCallbacks. sendRequest and requestShareKey add entries,
     * parseAndDispatch removes one when a reply with that seqnum arrives, and dispatchPacket
     * clears them all on key or certificate failures.
     */
    private RetryScheduler stateManager;
    private Handler handler;

    /**
     * Created in onStart, handed to each SocketChannelHandler, and read by pollPackage and
     * pollAllPackages.
     */
    private EventDispatcher<SoPackage> packageQueue;
    /**
     * The current socket thread, or null when there is no connection, in which case sendBytes
     * returns false.
     */
    private SocketThread connection;
    /**
     * Built in connectToServer from the share key and policy held at connect time; updateShareKey
     * pushes later keys into it.
     */
    private PacketParser sessionKeys;
    /**
     * Holds the ISoPackageCallback registrations made through registerCallback. reset() unregisters
     * all of them.
     */
    private final RemoteCallbackList<ISoPackageCallback> callbacks = new CallbackList(this);

    private CoreManager() {
        // Its own table, not the shared instance: the UI side (IMSocketManager) keeps its pending
        // requests in RetryScheduler.getInstance(), and when both sides run in one process, handle()
        // must not take the UI's replies.
        stateManager = new RetryScheduler();

        state = SocketState.NONE;

        handler = new MainHandler(this);
    }

    /**
     * Acts on the parser of the current connection, if connectToServer has made one.
     */
    public void updateShareKey(final ShareKey shareKey) {
        if (sessionKeys != null) {
            sessionKeys.setShareKey(shareKey);
        }
    }

    /**
     * The unlocked check avoids taking the lock on every call. The check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static CoreManager getInstance() {
        if (instance == null) {
            synchronized (CoreManager.class) {
                if (instance == null) {
                    instance = new CoreManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onStart() {
        LoginManager.getInstance().startManager(this.context);
        HeartbeatManager.getInstance().startManager(this.context);
        ReconnectManager.getInstance().startManager(this.context);
        stateManager.init();
        stateManager.start();
        packageQueue = new SoPackageAdapter(this.context, this);
    }

    @Override
    public void reset() {
        BootLog.w(TAG, "reset# ");
        LoginManager.getInstance().reset();
        HeartbeatManager.getInstance().reset();
        ReconnectManager.getInstance().reset();

        // Every registered callback is dropped, and registerCallback keeps working after reset.
        int count = callbacks.beginBroadcast();
        // Copying the items out first lets unregister run after finishBroadcast, so the list is
        // not changed while the broadcast is open.
        ISoPackageCallback[] registered = new ISoPackageCallback[count];
        for (int i = 0; i < count; i++) {
            registered[i] = callbacks.getBroadcastItem(i);
        }
        callbacks.finishBroadcast();
        for (ISoPackageCallback registeredCallback : registered) {
            callbacks.unregister(registeredCallback);
        }

        disconnectServer();
    }

    public SocketState getState() {
        return state;
    }

    public void setState(SocketState state) {
        this.state = state;
    }

    /**
     * A sticky post lets subscribers that register later still receive the latest state, until
     * kickOut removes all sticky events.
     */
    public void notifyState(SocketState socketState) {
        BootLog.i(TAG, "triggerEvent# " + socketState);
        setState(socketState);
        EventBus.getDefault().postSticky(socketState);
    }

    @Override
    public int getPid() throws RemoteException {
        return android.os.Process.myPid();
    }

    @Override
    public void registerCallback(ISoPackageCallback callback) throws RemoteException {
        // null callbacks are ignored instead of being passed to the list.
        if (callback != null) {
            callbacks.register(callback);
        }
    }

    @Override
    public void unregisterCallback(ISoPackageCallback callback) throws RemoteException {
        if (callback != null) {
            callbacks.unregister(callback);
        }
    }

    @Override
    public long getUserId() throws RemoteException {
        return LoginManager.getInstance().getUserId();
    }

    @Override
    public String getUserName() throws RemoteException {
        return LoginManager.getInstance().getUserName();
    }

    @Override
    public String getToken() throws RemoteException {
        return LoginManager.getInstance().getToken();
    }

    @Override
    public String getFileKey() throws RemoteException {
        return LoginManager.getInstance().getFileKey();
    }

    @Override
    public void setFileKey(String fileKey) throws RemoteException {
        LoginManager.getInstance().setFileKey(fileKey);
    }

    @Override
    public ShareKey getShareKey() throws RemoteException {
        return LoginManager.getInstance().getShareKey();
    }

    @Override
    public String getServerInfoJsonFormat() throws RemoteException {
        return LoginManager.getInstance().getClientId();
    }

    @Override
    public long getServerTime() throws RemoteException {
        return HeartbeatManager.getInstance().getLastHeartbeatTime();
    }

    @Override
    public void login(String userName, long userId, String token, String fileKey) throws RemoteException {
        LoginManager.getInstance().login(userName, userId, token, fileKey);
    }

    @Override
    public boolean isLogined() throws RemoteException {
        return LoginManager.getInstance().isLoginSuccess();
    }

    public void initSession() {
        LoginManager.getInstance().autoLogin();
    }

    @Override
    public void logout() throws RemoteException {
        BootLog.w(TAG, "logout# ");
        // LoginManager logs out first, then reset stops the managers, drops the callbacks and
        // closes the socket.
        LoginManager.getInstance().logout();
        reset();
    }

    @Override
    public void kickOut() throws RemoteException {
        BootLog.w(TAG, "kickOut# ");
        LoginManager.getInstance().kickOut();
        reset();
        // Unlike logout, this also removes every sticky EventBus event, so the last SocketState
        // posted by notifyState is no longer delivered to new subscribers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void cleanLoginInfo() throws RemoteException {
        BootLog.w(TAG, "cleanLoginInfo# ");
        // Clears the stored login data and the share key but leaves the connection open.
        LoginManager.getInstance().resetLoginData();
        LoginManager.getInstance().clearShareKey();
    }

    @Override
    public void sendPackage(SoPackage pack) {
        BootLog.w(TAG, "sendPackage package = " + pack);
        // Sends the package bytes unchanged, with no header or BuildPacket step. The boolean from
        // sendBytes is dropped, so with no connection nothing happens.
        this.sendBytes(pack.getData());
    }

    @Override
    public void checkHeartbeat() throws RemoteException {
        // Heartbeats go out only after a successful login.
        if (LoginManager.getInstance().isLoginSuccess()) {
            HeartbeatManager.getInstance().sendHeartBeatPacket();
        }
    }

    @Override
    public SoPackage pollPackage() {
        return packageQueue.poll();
    }

    @Override
    public List<SoPackage> pollAllPackages() {
        return packageQueue.getAll();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        BootLog.w(TAG, "onChannelConnected# ");
        this.onServerConnected();
    }

    @Override
    public void onDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        BootLog.w(TAG, "onChannelDisconnected# ");
        this.onServerDisconnected();
    }

    @Override
    public void onException(ChannelHandlerContext ctx, ExceptionEvent e) {
        // Every exception ends in onServerDisconnected. A ConnectException first makes
        // ServerConfigManager move to its next message server.
        Channel channel = e.getChannel();
        if (null != channel) {
            BootLog.w(TAG, "exceptionCaught#: is channel connected: " + channel.isConnected());
        } else {
            BootLog.w(TAG, "exceptionCaught#: channel is null: ");
        }
        if (e.getCause() instanceof ConnectException) {
            BootLog.w(TAG, "exceptionCaught# Switch to next IP, Exception: " + e);
            ServerConfigManager.getInstance().nextMsgServer();
            this.onServerDisconnected();
        } else {
            BootLog.w(TAG, "onExceptionCaught# " + e);
            this.onServerDisconnected();
        }
    }

    /**
     * Stops any login, heartbeat and reconnect activity still running, posts
     * CONNECT_SERVER_SUCCESS, and then starts share-key verification.
     */
    public void onServerConnected() {
        BootLog.w(TAG, "onServerConnected, go to verifyShareKey!");
        LoginManager.getInstance().onExit();
        HeartbeatManager.getInstance().onStop();
        ReconnectManager.getInstance().onStop();
        notifyState(SocketState.CONNECT_SERVER_SUCCESS);
        LoginManager.getInstance().verifyShareKey();
    }

    public void onServerDisconnected() {
        BootLog.w(TAG, "onServerDisconnected!");
        // The socket is closed first, so connection is already null while the managers react. Any
        // send they try through sendBytes returns false.
        disconnectServer();
        LoginManager.getInstance().onLongConnectionBroken();
        ReconnectManager.getInstance().onDestroy();
        HeartbeatManager.getInstance().stopHeartbeat();
        notifyState(SocketState.SERVER_DISCONNECTED);
    }

    public boolean isConnecting() {
        if (connection != null && connection.isDisconnected()) {
        }
        return false;
    }

    /**
     * Closes any earlier connection, posts CONNECTING_SERVER and marks login as in progress. It
     * then builds a new PacketParser from the key and policy LoginManager holds now; a key that
     * changes later reaches this parser only through updateShareKey.
     */
    public void connectToServer(String ip, int port) {
        BootLog.w(TAG, "connectToServer# disconnect potential Server firstly: " + ip + ":" + port);
        disconnectServer();
        BootLog.w(TAG, "connectToServer# host: " + ip + ":" + port);
        notifyState(SocketState.CONNECTING_SERVER);
        LoginManager.getInstance().setProcessingLogin(true);
        sessionKeys = new PacketParser(LoginManager.getInstance().getShareKey(), LoginManager.getInstance()
                .getPolicy());
        SocketChannelHandler channelHandler = new SocketChannelHandler(this, packageQueue, sessionKeys);
        // connection is assigned before start, so disconnectServer can close the thread even while
        // it is still connecting.
        connection = new SocketThread(ip, port, channelHandler);
        connection.start();
    }

    public void disconnectServer() {
        BootLog.w(TAG, "disconnectServer");

        // Does nothing but log when there is no connection, so repeated calls do no harm.
        if (connection != null) {
            connection.close();
            connection = null;
            BootLog.w(TAG, "disconnectServer# do real disconnectServer ok");
        }
    }

    public void reconnectDelayed() {
        BootLog.w(TAG, "reconnectToServerDelayed# ");
        notifyState(SocketState.RECONNECTING_SERVER);
        if (handler != null) {
            // Removing pending 2001 messages before posting collapses bursts. For example, three
            // calls within one second lead to one reconnect, one second after the last call.
            handler.removeMessages(2001);
            handler.sendEmptyMessageDelayed(2001, 1000);
        }
    }

    /**
     * Runs when MainHandler receives the delayed message. Holding the class lock serializes this
     * with other code locked on CoreManager.class, such as first creation in getInstance. With no
     * valid server it closes the socket and asks LoginManager to log in again.
     */
    final void reconnectToServer() {
        BootLog.w(TAG, "reconnectToServer# ");
        synchronized (CoreManager.class) {
            ServerConfigManager.MsgServerAddressEntity msgServer = ServerConfigManager.getInstance()
                    .getCurrentMsgServer();
            if (ServerConfigManager.MsgServerAddressEntity.isValid(msgServer)) {
                BootLog.w(TAG, "reconnectToServer# current msg server: " + msgServer);
                connectToServer(msgServer.getIp(), msgServer.getPort());
            } else {
                BootLog.w(TAG, "reconnectToServer# current msg server is null!");
                disconnectServer();
                LoginManager.getInstance().reLogin();
            }
        }
    }

    @Override
    public boolean handle(SoPackage pkg) {
        // The returned flag is true only when parseAndDispatch found a waiting callback for the
        // reply.
        boolean isInterrupted = this.dispatchPacket(new RecvPacket(pkg.getType(), pkg.getData()));
        BootLog.w(TAG, "onInterrupt# isInterrupted = " + isInterrupted);
        return isInterrupted;
    }

    /**
     * Only type 0 has its body parsed, and only type 0 can return true; a null packet returns
     * false. Types 4 and 5 and unknown types clear all waiting callbacks and the share key, then
     * request a new key under auto-login or else disconnect. For example, type 4 with auto-login
     * off clears both and closes the socket.
     */
    public boolean dispatchPacket(RecvPacket rcvPacket) {
        boolean isInterrupted = false;
        BootLog.w(TAG, "dispatchAllPackage# packetType = " + rcvPacket);
        if (rcvPacket != null) {
            int packetType = rcvPacket.packetType;
            byte[] body = rcvPacket.outData;
            BootLog.w(TAG, "dispatchAllPackage# packetType = " + packetType);
            switch (packetType) {
                case 0:
                    isInterrupted = this.parseAndDispatch(body);
                    break;
                case 4:
                    BootLog.w(TAG, "dispatchAllPackage# packetType = DE_CRYPTO_FAILED_PACKET");
                    stateManager.clear();
                    LoginManager.getInstance().clearShareKey();
                    if (LoginManager.getInstance().isAutoLogin()) {
                        LoginManager.getInstance().generateNewShareKey();
                    } else {
                        disconnectServer();
                    }
                    break;
                case 5:
                    BootLog.w(TAG, "dispatchAllPackage# packetType = PEER_DE_CRYPTO_FAILED_PACKET");
                    stateManager.clear();
                    LoginManager.getInstance().clearShareKey();
                    if (LoginManager.getInstance().isAutoLogin()) {
                        LoginManager.getInstance().generateNewShareKey();
                    } else {
                        disconnectServer();
                    }
                    break;
                // Type 7 always requests a certificate download address after clearing state, and
                // disconnects only when auto-login is off.
                case 7:
                    BootLog.w(TAG, "dispatchAllPackage# packetType = INVALID_CERT_PACKET");
                    stateManager.clear();
                    LoginManager.getInstance().clearShareKey();
                    LoginManager.getInstance().requestCertDownloadAddress();
                    if (!LoginManager.getInstance().isAutoLogin()) {
                        BootLog.w(TAG, "dispatchAllPackage# packetType = INVALID_CERT_PACKET");
                        disconnectServer();
                    }
                    break;
                default:
                    BootLog.w(TAG, "dispatchAllPackage# parsePacket error:" + rcvPacket.packetType);
                    stateManager.clear();
                    LoginManager.getInstance().clearShareKey();
                    if (LoginManager.getInstance().isAutoLogin()) {
                        LoginManager.getInstance().generateNewShareKey();
                    } else {
                        disconnectServer();
                    }
                    break;
            }
        }
        return isInterrupted;
    }

    /**
     * Decodes the header from the body, then removes the callback stored under its seqnum. Each
     * reply therefore fires at most once, and an unknown or already answered seqnum returns false.
     * For example, seqnum 7 with command 520 removes entry 7 and calls onFailed; any other command
     * calls onSuccess with a CodedInputStream over the DataBuffer's original buffer.
     */
    private boolean parseAndDispatch(byte[] body) {
        boolean isInterrupted = false;
        BootLog.w(TAG, "packetDispatch# channelBuffer: " + body);
        if (body != null) {
            DataBuffer dataBuffer = new DataBuffer();
            dataBuffer.writeBytes(body);
            Header header = new Header();
            header.decode(dataBuffer);
            short commandId = header.getCommandId();
            header.getServiceId();
            short seqnum = header.getSeqnum();
            TimedCallback callback = stateManager.removeCallback(seqnum);
            if (callback != null) {
                CodedInputStream inputStream;
                if (commandId == 520) {
                    BootLog.w(TAG, "packetDispatch# dispatch packet onFailed");
                    callback.onFailed();
                } else {
                    inputStream = CodedInputStream.newInstance(new ChannelBufferInputStream(
                            dataBuffer.getOrignalBuffer()));
                    BootLog.w(TAG, "packetDispatch# dispatch packet onSuccess");
                    callback.onSuccess(inputStream);
                }
                isInterrupted = true;
            }
        }
        return isInterrupted;
    }

    /**
     * The callback is stored under the header's seqnum before sending, so even a fast reply finds
     * it. If anything throws, the callback gets onFailed and the entry is removed; seq stays 0
     * until the header is built.
     */
    public void sendRequest(GeneratedMessageV3 message, int protocol, int command, TimedCallback callback) {
        short seq = 0;
        try {
            Header header = new DefaultHeader(protocol, command);
            seq = header.getSeqnum();
            stateManager.addCallback(seq, callback);
            buildAndSend(message, header, true);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
            stateManager.removeCallback(seq);
        }
    }

    /**
     * Follows the same flow as sendRequest, with a fixed DefaultHeader(1, 1) and a ShareKeyReq
     * body. hasSeq is false, so buildAndSend uses a fixed policy instead of the login policy.
     */
    public void requestShareKey(long userId, TimedCallback callback) {
        short seq = 0;
        User.ShareKeyReq req = User.ShareKeyReq.newBuilder().setUserId(userId).build();
        try {
            Header header = new DefaultHeader(1, 1);
            seq = header.getSeqnum();
            stateManager.addCallback(seq, callback);
            buildAndSend(req, header, false);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
            stateManager.removeCallback(seq);
        }
    }

    public boolean sendPkeyPacket(byte[] pkeyPacket) {
        BootLog.w(TAG, "sendPkeyPacketRequest# pkeyPacket = " + pkeyPacket);
        // Sends the bytes unchanged and returns false when there is no connection.
        return this.sendBytes(pkeyPacket);
    }

    /**
     * Concatenates the encoded header and the serialized message, and BuildPacket turns them into
     * the bytes to send using the current share key. With no share key nothing is sent and false
     * is returned.
     */
    private boolean buildAndSend(GeneratedMessageV3 message, Header header, boolean hasSeq) {
        boolean isSuccess = false;
        DataBuffer headerBuffer = header.encode();
        DataBuffer bodyBuffer = new DataBuffer();
        // For a protobuf message getSerializedSize equals the length of toByteArray, so bodyLength
        // matches bodyData.length.
        int bodyLength = message.getSerializedSize();
        byte[] bodyData = message.toByteArray();
        bodyBuffer.writeBytes(bodyData);
        // For example, a 10-byte message gives a totalLength of 42, which is both the buffer size
        // and the length passed to BuildPacket.
        int totalLength = 32 + bodyLength;
        DataBuffer sendBuffer = new DataBuffer(totalLength);
        sendBuffer.writeDataBuffer(headerBuffer);
        sendBuffer.writeDataBuffer(bodyBuffer);
        ShareKey shareKey = LoginManager.getInstance().getShareKey();
        if (shareKey == null) {
            BootLog.e(TAG, "sendRequest# shareKey is null, return!!");
        } else {
            byte[] pack = null;
            // true uses LoginManager's policy; false uses a policy built by JniManager.initPolicy
            // with fixed arguments.
            if (hasSeq) {
                PolicyEntity para = LoginManager.getInstance().getPolicy();
                pack = JniManager.BuildPacket(sendBuffer.array(), totalLength, para, shareKey.shareKey,
                        shareKey.shareKey.length);
            } else {
                PolicyEntity para = JniManager.initPolicy(0x1, 0x0, 0x1);
                pack = JniManager.BuildPacket(sendBuffer.array(), totalLength, para, shareKey.shareKey,
                        shareKey.shareKey.length);
            }
            isSuccess = sendBytes(pack);
        }
        return isSuccess;
    }

    private boolean sendBytes(byte[] pack) {
        // Returns false when no connection exists, and otherwise whatever the socket thread's
        // sendBytes returns.
        return connection != null ? connection.sendBytes(pack) : false;
    }
}
