package unnamed;

/**
 * Posted on the event bus to open text input on the preview screen, as tapping its text button
 * does.
 */
public class AddTextEvent {
}
