/*
 * Public-field carrier for a batch of history messages together with the paging values (count,
 * pull times, last id, creation time and timestamp) for one session peer.
 */
package com.prirara.msg.imservice.event;

import com.prirara.msg.message.MessageEntity;

import java.util.List;

public class RefreshHistoryMsgEvent {
    public List<MessageEntity> listMsg;
    public int count;
    public int pullTimes;
    public long lastMsgId;
    public long lastCreateTime;
    public String sessionKey;
    public long peerId;
    public int peerType;
    /**
     * Declared int, unlike the long lastCreateTime, so it covers a narrower range.
     */
    public int lastMsgTimestamp;


}
