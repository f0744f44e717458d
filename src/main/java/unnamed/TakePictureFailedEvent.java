package unnamed;

/**
 * Posted on the event bus when a picture could not be taken.
 */
public class TakePictureFailedEvent {
}
