/*
 * Three reconnect outcomes, with no data attached.
 */
package com.prirara.msg.imservice.event;

public enum ReconnectEvent {
    NONE,
    SUCCESS,
    DISABLE
}
