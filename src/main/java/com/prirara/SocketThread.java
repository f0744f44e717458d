/*
 * Netty 3 client socket. The constructor configures a bootstrap whose pipeline comes from
 * SocketPipelineFactory with the given handler, and run connects and then blocks until the channel
 * closes. close shuts the channel, which ends that wait, and the bootstrap's thread pools are then
 * released. sendBytes wraps outgoing bytes in a DataBuffer and writes them to the connected
 * channel.
 */
package com.prirara;

import com.prirara.msg.protobuf.base.DataBuffer;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.SimpleChannelHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class SocketThread extends Thread {

    private static final String TAG = SocketThread.class.getSimpleName();
    private ClientBootstrap bootstrap = null;
    private ChannelFactory channelFactory = null;
    /**
     * Set by connect and read by close, isDisconnected and sendDataToChannel, which all reach the
     * channel through it.
     */
    private ChannelFuture connectFuture = null;//use to Async channel connect()
    private Channel channel = null;
    private String host = null;
    private int port = 0;


    public SocketThread(String host, int port, SimpleChannelHandler channelHandler) {
        BootLog.w(TAG, "socket#start socket thread");
        this.host = host;
        this.port = port;

        configureBootstrap(channelHandler);
    }

    @Override
    public void run() {
        connect();
    }

    private void configureBootstrap(SimpleChannelHandler channelHandler) {
        // One single-thread executor acts as boss and one as worker, so one worker is asked for.
        // releaseExternalResources() shuts both down.
        channelFactory = new NioClientSocketChannelFactory(
                Executors.newSingleThreadExecutor(),
                Executors.newSingleThreadExecutor(), 1);
        bootstrap = new ClientBootstrap(channelFactory);
        // A connection attempt fails after 30 seconds.
        bootstrap.setOption("connectTimeoutMillis", 30000);
        ChannelPipelineFactory cpf = new SocketPipelineFactory(this, channelHandler);
        bootstrap.setPipelineFactory(cpf);
        // Disables Nagle's algorithm so small packets go out at once, and turns on TCP keep-alive.
        bootstrap.setOption("tcpNoDelay", true);
        bootstrap.setOption("keepAlive", true);
    }

    /**
     * Blocks the calling thread. It returns false on a failed connect or any exception, and true
     * only after the close wait finishes.
     */
    public boolean connect() {
        BootLog.w(TAG, "doConnect# host: " + host + ":" + port);
        boolean isConnectSuccess = false;

        try {
            // Start the connection attempt.
            if (this.channel == null || !this.channel.isConnected()) {
                // With no host or a non-positive port, no attempt is made.
                if (host != null && port > 0) {
                    connectFuture = bootstrap.connect(new InetSocketAddress(host, port));
                    // Waits for the attempt to succeed or fail, ignoring interrupts.
                    channel = connectFuture.awaitUninterruptibly().getChannel();
                    if (connectFuture.isSuccess()) {
                        BootLog.w(TAG, "socket#connect onSuccess");
                    } else {
                        connectFuture.getCause().printStackTrace();
                        // A failed attempt releases the thread pools at once, because the close
                        // wait below is skipped.
                        bootstrap.releaseExternalResources();
                        return isConnectSuccess;
                    }
                }
            }
            // Wait until the connection is closed or the connection attempt
            // fails.
            connectFuture.getChannel().getCloseFuture()
                    .awaitUninterruptibly();
            // Shut down thread pools to exit.
            bootstrap.releaseExternalResources();
            isConnectSuccess = true;
        } catch (Exception e) {
            // Any exception is logged and yields false.
            BootLog.w(TAG, "socket#do connect failed");
        }
        return isConnectSuccess;
    }



    public void close() {
        BootLog.w(TAG, "socket close");
        if (connectFuture != null) {
            if (connectFuture.getChannel() != null) {
                // Closing the channel completes its close future, which releases connect from its
                // wait.
                connectFuture.getChannel().close();
            }
            // Cancelling a future that has already completed has no effect; it only matters for an
            // attempt still in progress.
            connectFuture.cancel();
            BootLog.w(TAG, "socket close, complete");
        }
    }


    @Deprecated
    public boolean isDisconnected() {
        // True when no attempt has been made, there is no channel, or the channel is not
        // connected.
        if (connectFuture==null||connectFuture.getChannel()==null||(!connectFuture.getChannel().isConnected())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 【发送协议】
     */
    public boolean sendBytes(byte[] outBuffer) {

        DataBuffer sendBuffer = new DataBuffer();
        sendBuffer.writeBytes(outBuffer);
        return sendDataToChannel(sendBuffer.getOrignalBuffer());
    }

    /**
     * 将数据包写入通道
     */
    private boolean sendDataToChannel(Object msghead) {
        boolean result = true;
        // Returns false without writing when there is nothing to send or no attempt or channel
        // exists.
        if (msghead != null && connectFuture != null && connectFuture.getChannel() != null) {
            Channel tchannel = connectFuture.getChannel();
            boolean isWriteAble = tchannel.isWritable();
            boolean isConnected = tchannel.isConnected();
            if (!isWriteAble || !isConnected) {
                // An unwritable or disconnected channel throws instead of returning false, so
                // callers have to handle both outcomes.
                throw new RuntimeException("#sendDataToChannel#channel is close!");
            }
            // Netty writes asynchronously, so a true result means the data was queued, not that it
            // was delivered.
            connectFuture.getChannel().write(msghead);
            BootLog.i(TAG, "sendDataToChannel#send Packet OK");

        } else {
            BootLog.w(TAG, "sendDataToChannel#send Packet failed");
            result = false;
        }


        return result;

    }

}
