package unnamed;

/**
 * Posted on the event bus when the camera cannot be opened or stops working (often a missing
 * camera permission).
 */
public class CameraErrorEvent {
}
