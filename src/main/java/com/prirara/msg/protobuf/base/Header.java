/*
 * Holds the fixed-size packet header and converts it to and from a DataBuffer. encode and decode
 * walk the same field order: version, serviceId, commandId, seqnum, the two trace_id longs, then
 * reserved. The no-arg constructor zeroes every field, and subclasses such as DefaultHeader fill
 * fields through the setters.
 */
package com.prirara.msg.protobuf.base;

import com.prirara.LoggerRegistry;
import com.prirara.SdkLogger;

/**
 * magic.协议
 */
public class Header {

	private SdkLogger logger = LoggerRegistry.getLogger(Header.class);
	
	/**
	 * Written as two longs right after seqnum; there is no setter here, so within this class only
	 * decode changes them.
	 */
	long [] trace_id = new long[2];
	/**
	 * 协议版本号
	 */
	private short version = 0;
	/**
	 * pb业务协议号
	 */
	private short serviceId = 0;
	/**
	 * 命令号
	 */
	private short commandId = 0;
	
	private long reserved = 0;
	/**
	 * 消息序列号
	 */
	private short seqnum;

	/**
	 * 序列号默认为0
	 */
	public Header() {
        trace_id[0] = 0;
        trace_id[1] = 0;
		this.seqnum = 0;
	}
	
	public short getSeqnum() {
		return this.seqnum;
	}

	public void setSeqnum(short seqnum) {
		this.seqnum = seqnum;
	}
	
	/**
	 * Writes 32 bytes in all, four 2-byte shorts then three 8-byte longs, which matches the
	 * buffer's initial size; decode depends on this exact order, so the two must change together.
	 */
	public DataBuffer encode(){
		DataBuffer buffer = new DataBuffer(32);
		buffer.writeShort(version);
		buffer.writeShort(serviceId);
		buffer.writeShort(commandId);
		buffer.writeShort(seqnum);
        buffer.writeLong(trace_id[0]);
        buffer.writeLong(trace_id[1]);
		buffer.writeLong(reserved);
		return buffer;
	}
	
	/**
	 * A null buffer leaves the header untouched. A read failure is only logged, so fields read
	 * before the failure keep their new values and the rest keep their old ones.
	 */
	public void decode(DataBuffer buffer){
		try {
			if(buffer != null){
				version = buffer.readShort();
				serviceId = buffer.readShort();
				commandId = buffer.readShort();
				seqnum = buffer.readShort();
                trace_id[0] = buffer.readLong();
                trace_id[1] = buffer.readLong();
				reserved = buffer.readLong();
				logger.info("decode header, version:{}, serviceId:{}, commandId:{}, seq:{}, trace_id:{}, reserved:{}",
                        version, serviceId, commandId, seqnum, trace_id, reserved);
			}
		} catch (Exception e) {
			logger.info(e.getMessage());
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
        sb.append("Header [version=").append(version)
                .append(", serviceId=").append(serviceId)
                .append(", commandId=").append(commandId)
                .append(", seq=").append(seqnum)
                .append(", trace_id=").append(java.util.Arrays.toString(trace_id))
                .append(", reserved=").append(reserved).append("]");
		return sb.toString();
	}

	public short getCommandId() {
		return commandId;
	}

	public void setCommandId(short commandId) {
		this.commandId = commandId;
	}

	public short getServiceId() {
		return serviceId;
	}

	public void setServiceId(short serviceId) {
		this.serviceId = serviceId;
	}

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

    public long getReserved() {
        return reserved;
    }

    public void setReserved(long reserved) {
        this.reserved = reserved;
    }
}
