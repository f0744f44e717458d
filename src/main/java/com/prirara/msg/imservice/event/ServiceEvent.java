/*
 * Single-constant event signalling that the service was already started.
 */
package com.prirara.msg.imservice.event;

public enum ServiceEvent {

    /**
     * imservice 已经被开启
     */
    IMSERVICE_ALREADY_START_COMMOND;

}
