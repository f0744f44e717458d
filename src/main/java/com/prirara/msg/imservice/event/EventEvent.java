/*
 * Single-constant event that carries one EventEntity in a mutable field.
 */
package com.prirara.msg.imservice.event;

import com.prirara.msg.event.EventEntity;

public enum EventEvent {
    RECVEVENT;

    /**
     * RECVEVENT is a singleton, so each set replaces the entity for every reader of it.
     */
    private EventEntity eventEntity;

    public EventEntity getEventEntity() {
        return eventEntity;
    }

    public void setEventEntity(EventEntity eventEntity) {
        this.eventEntity = eventEntity;
    }
}
