package unnamed;

/**
 * Posted on the event bus when the chat input switches mode; type 1 is back to the plain bar.
 */
public class ModeSwitchEvent {
    private final int type;

    public ModeSwitchEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
