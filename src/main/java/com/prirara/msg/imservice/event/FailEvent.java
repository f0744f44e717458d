/*
 * Single failure event with an untyped payload. Because it is an enum singleton, each setObject
 * overwrites the payload for all users.
 */
package com.prirara.msg.imservice.event;

public enum FailEvent {
    MSG_FAILED_MESSAGE,
    ;

    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
