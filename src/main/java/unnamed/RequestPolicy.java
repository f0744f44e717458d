package unnamed;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * How a BackgroundTask is queued: its priority (higher runs first), whether it should survive a
 * restart, and the tags by which it can be cancelled.
 */
public class RequestPolicy implements Serializable {
    final int priority;
    boolean persistent;
    final Set<String> tags = new HashSet<>();

    public RequestPolicy(int priority) {
        this.priority = priority;
    }

    public RequestPolicy setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public RequestPolicy addTags(String... tags) {
        for (String tag : tags) {
            this.tags.add(tag);
        }
        return this;
    }
}
