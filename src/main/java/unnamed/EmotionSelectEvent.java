package unnamed;

/**
 * Posted on the event bus when an emoticon group is picked; type 1 moves the panel's tabs to the
 * group at index.
 */
public class EmotionSelectEvent {
    private final int type;
    private final int index;

    public EmotionSelectEvent(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
