/*
 * Callback for a Netty channel's connect, disconnect and exception events; SocketChannelHandler
 * forwards each of its three channel events to the matching method after its superclass handling.
 */
package com.prirara;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;

public interface ConnectionListener {

    void onConnected(ChannelHandlerContext ctx, ChannelStateEvent e);

    void onDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e);

    void onException(ChannelHandlerContext ctx, ExceptionEvent e);

}
