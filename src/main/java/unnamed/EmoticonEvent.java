/*
 * Message posted on EventBus when emoticon groups finish loading, carrying a group id and an event
 * type; only the type can be read back.
 */
package unnamed;

public class EmoticonEvent {

    public void setEmoticonId(long emoticonId) {
        this.emoticonId = emoticonId;
    }

    private long emoticonId;
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

}
