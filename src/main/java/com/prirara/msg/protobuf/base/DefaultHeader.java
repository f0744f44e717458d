/*
 * Builds an outgoing header with a fixed version and reserved value and the caller's service and
 * command ids. It takes its sequence number from the shared IdGenerator, so every construction
 * consumes one sequence value.
 */
package com.prirara.msg.protobuf.base;

import com.prirara.IdGenerator;
import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;

/**
 * 使用默认版本号和下一个序列号的包头
 */
public class DefaultHeader extends Header {
    
    private  SdkLogger logger = LoggerRegistry.getLogger(DefaultHeader.class);
    
    public DefaultHeader(int serviceId, int commandId) {
        setVersion((short) 9012);
        // The int ids are narrowed to short, so values above 32767 wrap around.
        setServiceId((short)serviceId);
        setCommandId((short)commandId);
        short seqNo = IdGenerator.getInstance().nextSequence();
        setSeqnum(seqNo);
        setReserved(0x30);
        logger.info("packet#construct Default Header -> serviceId:{}, commandId:{}, seqNo:{}", serviceId, commandId, seqNo);
    }
}
