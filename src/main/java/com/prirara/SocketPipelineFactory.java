package com.prirara;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

/**
 * Pipeline of one IM connection: frames split on their u32 length field (which is stripped),
 * then the connection's handler. Each frame reaches the handler as its own exact-size heap
 * buffer, because the handler reads it through array().
 */
class SocketPipelineFactory implements ChannelPipelineFactory {

    private final ChannelHandler handler;

    SocketPipelineFactory(SocketThread socketThread, ChannelHandler handler) {
        this.handler = handler;
    }

    @Override
    public ChannelPipeline getPipeline() throws Exception {
        ChannelPipeline pipeline = Channels.pipeline();
        pipeline.addLast("decoder", new LengthFieldBasedFrameDecoder(16 * 1024 * 1024, 0, 4, 0, 4) {
            @Override
            protected ChannelBuffer extractFrame(ChannelBuffer buffer, int index, int length) {
                byte[] frame = new byte[length];
                buffer.getBytes(index, frame);
                return ChannelBuffers.wrappedBuffer(frame);
            }
        });
        pipeline.addLast("handler", handler);
        return pipeline;
    }
}
