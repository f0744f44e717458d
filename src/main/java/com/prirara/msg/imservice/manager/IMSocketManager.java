/*
 * Moves protocol packets between the managers and the core service reached through
 * CoreServiceProxy. An outgoing request gets a header with a sequence number and may have a
 * callback registered under that number in RetryScheduler. It is then framed, built into an
 * encrypted packet by JniManager with the stored share key, and handed over as a SoPackage.
 * Incoming packets are polled on a background HandlerThread, parsed with the same key and policy,
 * matched to a pending callback by sequence number, and routed by service id to
 * IMPacketDispatcher. doOnStart creates the policy both paths use.
 */
package com.prirara.msg.imservice.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageV3;
import com.prirara.FileListenerQueue;
import com.prirara.LoggerRegistry;
import com.prirara.ResultCallback;
import com.prirara.RetryScheduler;
import com.prirara.SdkLogger;
import com.prirara.TimedCallback;
import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.db.DBInterface;
import com.prirara.msg.imservice.event.LoginEvent;
import com.prirara.msg.imservice.event.SocketEvent;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.base.DataBuffer;
import com.prirara.msg.protobuf.base.DefaultHeader;
import com.prirara.msg.protobuf.base.Header;
import com.prirara.msg.utils.secret.JniManager;
import com.prirara.msg.utils.secret.PolicyEntity;
import com.prirara.msg.utils.secret.RecvPacket;
import com.prirara.msg.utils.secret.ShareKey;

import java.util.List;

import org.jboss.netty.buffer.ChannelBufferInputStream;

import de.greenrobot.event.EventBus;

public class IMSocketManager extends IMManager {
    private static IMSocketManager sInstance = new IMSocketManager();
    private SdkLogger logger = LoggerRegistry.getLogger(IMSocketManager.class);
    private RetryScheduler requestManager = RetryScheduler.getInstance();

    private SocketEvent socketStatus = SocketEvent.NONE;

    /**
     * Written by stopDispatchWorker on the caller's thread and read by the dispatch thread between
     * packets, hence volatile.
     */
    private volatile boolean dispatchStopped = false;
    /**
     * Set by setLogOutFlag. The next dispatch run that reaches the end of its polling loop clears
     * it and posts LOG_OUT_COMPLETE_INTERNAL.
     */
    private boolean logOutPending = false;

    public static IMSocketManager instance() {
        return sInstance;
    }

    public PolicyEntity policyEntity;
    public IMSocketManager() {
        logger.info("login#creating IMSocketManager");
    }

    /**
     * Each start destroys and restarts the retry scheduler and the file listener queue, sets the
     * native header size, and then builds policyEntity with initPolicy(1, 3, 1).
     */
    @Override
    public void doOnStart() {
        socketStatus = SocketEvent.NONE;
        requestManager.destroy();
        requestManager.start();
        FileListenerQueue.getInstance().destroy();
        FileListenerQueue.getInstance().start();
        JniManager.setExtHeaderSize(32);
        policyEntity = JniManager.initPolicy(1, 3, 1);
        logger.error("IMSocketManager","doOnStart#init secret policy success");
    }

    @Override
    public void reset() {
        // The worker is stopped and dispatchStopped stays set. A later
        // dispatchPackagesToWorker clears it, restarts the queue's thread and delivers again.
        socketStatus = SocketEvent.NONE;
        stopDispatchWorker();
    }


    /**
     * The status is recorded before the sticky post, so getSocketStatus already returns the new
     * value when subscribers are called.
     */
    public void triggerEvent(SocketEvent event) {
        logger.error("IMSocketManager", "triggerEvent# " + event);
        setSocketStatus(event);
        EventBus.getDefault().postSticky(event);
    }

    public SocketEvent getSocketStatus() {
        return socketStatus;
    }

    public void setSocketStatus(SocketEvent socketStatus) {
        this.socketStatus = socketStatus;
    }

    /**
     * Raw transport bytes are parsed with the stored share key; with no key the data is discarded.
     */
    public void dispatchAllPackage(byte[] data) {
        ShareKey shareKeyConfig = IMLoginManager.instance().getShareKey();
        if(shareKeyConfig == null) {
            logger.error("IMSocketManager","messageReceived# shareKeyConfig is null");
            return;
        }
        RecvPacket pkg = JniManager.parsePacket(data , data.length, shareKeyConfig.shareKey, instance().policyEntity);
        dispatchAllPackage(pkg);
    }

    /**
     * Only packet type 0 reaches packetDispatch. Every other type, including 5 and 7 which get
     * their own log lines, clears the share key. That blocks further sending and parsing until a
     * new key is stored. A null packet is ignored.
     */
    public void dispatchAllPackage(RecvPacket pkg) {
        if (pkg!= null) {
            switch (pkg.packetType) {
                case 0: {
                    logger.error("IMSocketManager","messageReceived#parsePacket success");
                    instance().packetDispatch(pkg.outData);
                    break;
                }
                case 5: {
                    logger.error("IMSocketManager","messageReceived#parsePacket error: PEER_DE_CRYPTO_FAILED_PACKET");
                    IMLoginManager.instance().clearShareKey();
                    // 错误的加密被服务器拒绝
                    break;
                }
                case 7: {
                    logger.error("IMSocketManager","messageReceived#parsePacket error: INVALID_CERT_PACKET");
                    IMLoginManager.instance().clearShareKey();
                    break;
                }
                default: {
                    logger.error("IMSocketManager","messageReceived#parsePacket error:" + pkg.packetType);
                    IMLoginManager.instance().clearShareKey();
                    break;
                }
            }
        }
    }
    /**
     * One CodedInputStream is built over the buffer after the header is decoded. The same stream
     * goes first to any pending callback and then to the service dispatcher.
     */
    private void packetDispatch(byte[] outData) {
        logger.error("IMSocketManager","packetDispatch# channelBuffer: " + outData);

        DataBuffer dataBuffer = new DataBuffer();
        dataBuffer.writeBytes(outData);

        // 创建packet对象并解码
        Header header = new Header();
        header.decode(dataBuffer);
        short commandId = header.getCommandId();
        short serviceId = header.getServiceId();
        short seqnum = header.getSeqnum();
        CodedInputStream outStream = CodedInputStream.newInstance(new ChannelBufferInputStream(dataBuffer.getOrignalBuffer()));
        // The callback is removed as it is looked up, so a sequence number fires it at most once.
        // Command 520 calls onFailed; any other command passes the stream to onSuccess. Routing by
        // service id follows whether or not a callback was found.
        TimedCallback handler = requestManager.removeCallback(seqnum);
        if (handler != null) {
            if(commandId == 520) {
                handler.onFailed();
                logger.error("IMSocketManager", "packetDispatch# dispatch packet onFailed");
            } else {
                handler.onSuccess(outStream);
                logger.error("IMSocketManager", "packetDispatch# dispatch packet success");
            }
        }
        switch (serviceId) {
            case 1:
                IMPacketDispatcher.loginPacketDispatcher(commandId, outStream);
                break;

            case 2:
                IMPacketDispatcher.relationPacketDispatcher(commandId, outStream);
                break;

            case 3:
                IMPacketDispatcher.msgPacketDispatcher(commandId, outStream);
                break;
            case 6:
                break;
            case 4:
                IMPacketDispatcher.eventPacketDispatcher(commandId, outStream);
                break;
            default:
                logger.info("packet#unhandled serviceId:{}, commandId:{}", Integer.valueOf(serviceId), Integer.valueOf(commandId));
                break;
        }
    }

    /**
     * Sends a request without a callback.
     * @param ack
     * @param serviceId
     * @param commandId
     */
    public void sendRequest(GeneratedMessageV3 ack, int serviceId, int commandId) {
        sendRequest(ack, serviceId, commandId, (TimedCallback) null);
    }

    /**
     * The handler is registered under the header's sequence number before the packet goes out, so
     * a reply arriving on the dispatch thread can find it. Exceptions are printed and not
     * rethrown.
     */
    public void sendRequest(GeneratedMessageV3 ack, int serviceId, int commandId, TimedCallback handler) {
        try {
            // 创建packet对象并解码
            Header header = new DefaultHeader(serviceId, commandId);
            ack.getSerializedSize();
            short seqnum = header.getSeqnum();
            requestManager.addCallback(seqnum, handler);
            sendSecretPacket(ack, header, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is registered for a reply. The handler only learns whether the packet was handed to
     * the core service: onSuccess with an empty string, or onFailed, which is also called when
     * building or sending throws.
     */
    public void sendRequest(GeneratedMessageV3 ack, int serviceId, int commandId, ResultCallback handler) {
        try {

            // 创建packet对象并解码
            Header header = new DefaultHeader(serviceId, commandId);
            int bodySize = ack.getSerializedSize();
            short seqnum = header.getSeqnum();
            boolean succeed = sendSecretPacket(ack, header, true);
            if (succeed) {
                handler.onSuccess("");
            } else {
                // send failed
                handler.onFailed();
                logger.error("IMSocketManager","#sendRequest#ack read message onFailed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(handler != null) {
                handler.onFailed();
                logger.error("IMSocketManager","#sendRequest#ack read message exception");
            }
        }
    }

    /**
     * Sends the user id as service 1, command 1 with ecrypto false. The packet is built with a
     * fresh initPolicy(1, 0, 1) instead of policyEntity, but the stored share key is still
     * required. The handler waits under the sequence number for the reply.
     */
    public void sendUserId(long userId, TimedCallback handler) {
        GeneratedMessageV3 ack = User.ShareKeyReq.newBuilder().setUserId(userId).build();
        try {
            Header header = new DefaultHeader(1, 1);
            int bodySize = ack.getSerializedSize();

            short seqnum = header.getSeqnum();
            requestManager.addCallback(seqnum, handler);
            sendSecretPacket(ack, header, false);
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("#sendRequest#channel is close!", e);
        }

    }

    /**
     * Sends already built bytes unchanged, with no header, framing or share-key check.
     */
    public boolean sendPkeyPacketRequest(byte[] packetByte) {
        return sendPackage(packetByte);
    }

    /**
     * The header and protobuf body are written into one buffer sized as the body size plus 32. For
     * a 100-byte body, writeSize is 132, and that length is what BuildPacket is told to read. The
     * share-key check follows framing, so a missing key returns false with nothing sent.
     */
    private boolean sendSecretPacket(GeneratedMessageV3 ack, Header header, boolean ecrypto) {
        logger.error("IMSocketManager", "sendRequest#sendSecretPacket, isEncrypt: " + ecrypto);
        DataBuffer packetHeaderBuffer = header.encode();
        int bodySize = ack.getSerializedSize();
        DataBuffer packetBodyBuffer = new DataBuffer();
        packetBodyBuffer.writeBytes(ack.toByteArray());
        int writeSize = bodySize + 32;
        DataBuffer newPacketBuffer = new DataBuffer(writeSize);
        newPacketBuffer.writeDataBuffer(packetHeaderBuffer);
        newPacketBuffer.writeDataBuffer(packetBodyBuffer);
        ShareKey shareKeyConfig = IMLoginManager.instance().getShareKey();
        if(shareKeyConfig == null) {
            logger.error("IMSocketManager","sendRequest# shareKey is null, return!!");
            return false;
        }
        byte[] packetByte = null;
        if(ecrypto) {
            packetByte = JniManager.BuildPacket(
                    newPacketBuffer.array(), writeSize, instance().policyEntity,
                    shareKeyConfig.shareKey, shareKeyConfig.shareKey.length);
        } else {
            PolicyEntity policy = JniManager.initPolicy(1, 0, 1);
            packetByte = JniManager.BuildPacket(
                    newPacketBuffer.array(), writeSize, policy,
                    shareKeyConfig.shareKey, shareKeyConfig.shareKey.length);
        }
        return sendPackage(packetByte);
    }

    /**
     * Returns false only when the core service call throws RemoteException; true means the call
     * returned.
     */
    private boolean sendPackage(byte[] packetByte) {
        try {
            SoPackage pkg = new SoPackage(packetByte);
            CoreServiceProxy.instance().sendPackage(pkg);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Created lazily on the first dispatch and reused. stop() quits its thread but keeps the
     * object, and the next dispatch starts a fresh thread.
     */
    PacketDispatchQueue dispatchQueue;
    /**
     * Clearing dispatchStopped before queueing undoes an earlier stop. The posted run then drains
     * the core service's packets on the worker thread, marking the queue busy as it starts.
     */
    public void dispatchPackagesToWorker() {
        if(dispatchQueue == null) {
            logger.error("IMSocketManager","dispatchPackagesToWorker# new worker");
            dispatchQueue = new PacketDispatchQueue();
        }
        dispatchStopped = false;
        dispatchQueue.dispatch(new Runnable() {
            @Override
            public void run() {
                dispatchQueue.setIdle(false);
                dispatchPackagesInternal();
            }
        });


    }

    /**
     * Polls batches until one comes back null or empty, or until dispatching is stopped, then
     * marks the queue idle. For example, polls returning 3, then 2, then 0 packets dispatch five
     * packets over two batches. A null first poll returns early and leaves a pending logout flag
     * for a later run.
     */
    final void dispatchPackagesInternal() {
        List<SoPackage> packages = CoreServiceProxy.instance().pollAllPackages();
        if(packages == null) {
            logger.error("IMSocketManager","dispatchPackagesInternal# pollAllPackages = null");
            dispatchQueue.setIdle(true);
            return;
        }
        while(!dispatchStopped && packages != null && packages.size() > 0) {
            dispatchPackages(packages);
            packages = CoreServiceProxy.instance().pollAllPackages();
        }
        dispatchQueue.setIdle(true);
        if(logOutPending) {
            logOutPending = false;
            IMLoginManager.instance().triggerEvent(LoginEvent.LOG_OUT_COMPLETE_INTERNAL);
        }

    }
    /**
     * An IllegalStateException is printed and ends only this batch; the caller's loop still polls
     * again.
     */
    private void dispatchPackages(List<SoPackage> packages) {
        try {
            int size = packages.size();
            logger.error("IMSocketManager", "dispatchPackagesInternal# pollAllPackages = " + size);
            for (int i = 0; i < size; i++) {
                // Checked before each packet. Once stopped, or while the database is not
                // initialised, the rest of the batch is dropped, and a stopped run polls no more.
                if (dispatchStopped || !DBInterface.instance().isInitOk()) {
                    logger.error("IMSocketManager","dispatchPackagesInternal# for each return");
                    return;
                }
                SoPackage pkg = packages.get(i);
                dispatchAllPackage(new RecvPacket(pkg.getType(), pkg.getData()));
            }
        }catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * dispatchStopped stays true until dispatchPackagesToWorker clears it.
     */
    private void stopDispatchWorker() {
        logger.error("IMSocketManager","stopDispatchWorker#");
        dispatchStopped = true;
        // Only the worker thread is stopped here. A run already executing notices the flag at its
        // next packet or poll.
        if(dispatchQueue != null) {
            dispatchQueue.stop();
            logger.error("IMSocketManager","stopDispatchWorker# complete");
        }
    }

    /**
     * With no queue yet, dispatching counts as idle. Otherwise idle needs both the flag set at the
     * end of a run and no message 100 still pending on the handler.
     */
    public boolean isDispatchWorkerIdle() {
        return dispatchQueue == null || dispatchQueue.isIdle();
    }

    public void setLogOutFlag() {
        logOutPending = true;
    }

    /**
     * Wraps one HandlerThread on which posted runnables execute one at a time. Message 100 is sent
     * right after each runnable, so it stays queued while that runnable runs and isIdle reports
     * busy until the looper reaches it. handleMessage does nothing with it.
     */
    static class PacketDispatchQueue {
        private volatile PacketDispatchHandler handler;
        private volatile Looper looper;
        private static final String tag = PacketDispatchQueue.class.getSimpleName();
        private SdkLogger logger = LoggerRegistry.getLogger(PacketDispatchQueue.class);
        private boolean idle = false;

        public PacketDispatchQueue() {
        }

        public boolean isIdle() {
            boolean ret = idle && (handler == null || !handler.hasMessages(100));
            logger.error(tag, "isIdle# " + ret);
            return ret;
        }

        public void setIdle(boolean idle) {
            logger.error(tag, "setIdle# " + idle);
            this.idle = idle;
        }

        public void dispatch(Runnable runnable) {
            idle = false;
            start();
            handler.post(runnable);
            handler.sendEmptyMessage(100);
        }

        /**
         * HandlerThread.getLooper() blocks until the new thread has prepared its looper, so
         * handler is bound to a running looper when start returns.
         */
        public void start() {
            if (looper == null) {
                HandlerThread packetHandleThread = new HandlerThread("PacketDispatchQueue HandlerThread");
                packetHandleThread.start();
                looper = packetHandleThread.getLooper();
                handler = new PacketDispatchHandler(looper);
            }
        }

        /**
         * Removing all callbacks and messages before quitting means queued runs never execute. A
         * run already in progress continues until it checks dispatchStopped.
         */
        public void stop() {
            // make sure making a quit.
            logger.error(tag, "stop#");
            if (looper != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
                looper.quit();
                looper = null;
                logger.error(tag, "stop# complete");
            }
        }
        final class PacketDispatchHandler extends Handler {

            public PacketDispatchHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {

            }

        }
    }
}
