/*
 * Event naming which bubble to clear, with an optional session set afterwards.
 * CLEAR_ANONYMITY_LIST_BUBBLE is the only type, and it cannot change after construction.
 */
package unnamed;

import com.prirara.msg.db.entity.SessionEntity;

public class ClearBubbleEvent {
    private BubbleType type;
    private SessionEntity session;

    public enum BubbleType {
        CLEAR_ANONYMITY_LIST_BUBBLE
    }

    public SessionEntity getSession() {
        return session;
    }

    public void setSession(SessionEntity session) {
        this.session = session;
    }

    public ClearBubbleEvent(BubbleType type) {
        this.type = type;
    }

    public BubbleType getType() {
        return type;
    }
}
