/*
 * Event object whose anonymity event type is fixed at construction. It can also carry either one
 * session or a list of sessions, each set afterwards through its setter. Either payload stays null
 * unless a sender sets it.
 */
package unnamed;

import com.prirara.msg.db.entity.SessionEntity;

import java.util.List;

public class AnonymityEvent {
    private AnonymityEventType type;
    private SessionEntity session;
    private List<SessionEntity> sessions;

    /**
     * Kinds of anonymity events; the type has no setter, so an event keeps the kind it was built
     * with.
     */
    public enum AnonymityEventType {
        ANONYMOUS_MATCH_SUCCESS,
        ANONYMOUS_MATCH_FAILED,
        ANONYMOUS_QUICK_MATCH_SUCCESS,
        ANONYMITY_SESSION_TIMEOUT,
        ANONYMITY_CHANGE_IDENTITY,
        ANONYMITY_CHANGE_SETTING,
        ANONYMITY_SWITCH_CLOSE,
        ANONYMITY_SWITCH_OPEN
    }

    public SessionEntity getSession() {
        return session;
    }

    public void setSession(SessionEntity session) {
        this.session = session;
    }

    public AnonymityEvent(AnonymityEventType type) {
        this.type = type;
    }

    public AnonymityEventType getType() {
        return type;
    }

    public List<SessionEntity> getSessions() {
        return sessions;
    }

    public void setSessions(List<SessionEntity> sessions) {
        this.sessions = sessions;
    }
}
