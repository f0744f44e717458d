/*
 * Lists the event kinds, each tied to a fixed integer from 1 to 4, and maps integers back to
 * constants.
 */
package com.prirara.msg.event;

/**
 * @Description: 事件类型
 */
public enum  EventType {
    INPUTING(1),
    STOPINPUT(2),
    QUITSESSION(3),
    FLASH(4);

    int number;

    EventType(int number){
        this.number=number;
    }
    public int getNumber(){
        return number;
    }
    /**
     * Scans values() in order. Any unmatched number, such as 0 or 9, falls back to INPUTING rather
     * than throwing.
     */
    public static EventType valueOf(int number){
        for (EventType eventType : EventType.values()) {
            if(number==eventType.number){
                return eventType;
            }
        }
        return INPUTING;
    }
}
