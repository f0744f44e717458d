package unnamed;

/**
 * Posted on the event bus when the camera preview frame takes its size.
 */
public class PreviewSizeEvent {
    public final int width;
    public final int height;

    public PreviewSizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
