/*
 * Carries one event from a sender id to a receiver id, tagged with an EventType and a JSON body.
 * The body is also held as serialized bytes, and the getter parses a fresh JSONObject from those
 * bytes, so reads reflect the body as it was when last set. buildForSend starts an entity with ids
 * and type filled in and an empty body.
 */
package com.prirara.msg.event;

import org.json.JSONException;
import org.json.JSONObject;

public class EventEntity implements Comparable<EventEntity>{
    private long fromId;
    private long toId;
    private EventType eventType;
    private JSONObject eventBody = new JSONObject();
    /**
     * Field initializers run in declaration order, so eventBody already exists here. The bytes
     * start as the empty object "{}" and use the platform default charset, as does the decoding in
     * getEventBody.
     */
    private byte[] eventBodyBytes = eventBody.toString().getBytes();

    @Override
    public int compareTo(EventEntity eventEntity) {
        return 0;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Each call returns a new object parsed from the bytes, so changing it never alters the stored
     * body. A parse failure prints the stack trace and yields null.
     */
    public JSONObject getEventBody() {
        JSONObject jsonObject = null;
        if (eventBodyBytes != null) {
            try {
                jsonObject = new JSONObject(new String(eventBodyBytes));
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
        }
        return jsonObject;
    }

    /**
     * A null argument is replaced with an empty object. The bytes are taken here, so later edits
     * to the passed object do not show up in getEventBody.
     */
    public void setEventBody(JSONObject eventBody) {
        if (eventBody == null) {
            eventBody = new JSONObject();
        }
        this.eventBody = eventBody;
        eventBodyBytes = this.eventBody.toString().getBytes();
    }

    /**
     * Does not use or change the receiver. The returned entity keeps its default empty body.
     */
    public EventEntity buildForSend(long fromId, long toId, EventType eventType){
        EventEntity eventEntity = new EventEntity();
        eventEntity.setFromId(fromId);
        eventEntity.setToId(toId);
        eventEntity.setEventType(eventType);
        return eventEntity;
    }
}
