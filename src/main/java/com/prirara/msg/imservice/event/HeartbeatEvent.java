/*
 * Event object holding one integer code. Instances come only from newEvent, because the
 * constructor is private.
 */
package com.prirara.msg.imservice.event;

public class HeartbeatEvent {

    /**
     * The only code constant defined here. newEvent itself accepts any int.
     */
    public static final int HEART_BEAT = 1;

    /**
     * Public, so it can also be read or written directly, bypassing the accessors.
     */
    public int mEventCode;

    public static HeartbeatEvent newEvent(int eventCode){
        HeartbeatEvent heartbeatEvent = new HeartbeatEvent();
        heartbeatEvent.setEventCode(eventCode);
        return heartbeatEvent;
    }

    private HeartbeatEvent(){}

    public int getEventCode() {
        return mEventCode;
    }

    public void setEventCode(int mEventCode) {
        this.mEventCode = mEventCode;
    }
}
