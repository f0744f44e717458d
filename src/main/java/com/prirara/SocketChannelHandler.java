/*
 * Netty handler for the message socket. Each received buffer is turned into a RecvPacket by the
 * injected decoder, wrapped as a SoPackage of packet type and output data, and passed to the
 * callback. Connect, disconnect and exception events go to the ConnectionListener after the
 * superclass handling.
 */
package com.prirara;

import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.utils.secret.RecvPacket;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class SocketChannelHandler extends SimpleChannelHandler {

    private static final String TAG = SocketChannelHandler.class.getSimpleName();

    private final ConnectionListener connectionListener;

    private final Consumer<SoPackage> packetCallback;

    private final Converter<byte[], RecvPacket> packetDecoder;

    public SocketChannelHandler(ConnectionListener listener, Consumer<SoPackage> callback, Converter<byte[], RecvPacket> decoder) {
        this.connectionListener = listener;
        this.packetCallback = callback;
        this.packetDecoder = decoder;
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        // The superclass call comes first, so the event keeps moving up the pipeline before this
        // handler's own work.
        super.messageReceived(ctx, e);
        BootLog.w(TAG, "messageReceived# MessageEvent = " + e);
        // Takes the buffer's backing array directly; an exception from the decoder goes to Netty's
        // exception handling and from there to onException.
        byte[] data = ((ChannelBuffer) e.getMessage()).array();
        RecvPacket packet = packetDecoder.convert(data);
        SoPackage sp = new SoPackage(packet.packetType, packet.outData);
        packetCallback.accept(sp);
    }

    @Override
    public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelConnected(ctx, e);
        connectionListener.onConnected(ctx, e);
    }

    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelDisconnected(ctx, e);
        connectionListener.onDisconnected(ctx, e);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
        super.exceptionCaught(ctx, e);
        connectionListener.onException(ctx, e);
    }
}
