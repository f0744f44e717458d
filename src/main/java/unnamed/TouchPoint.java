package unnamed;

/**
 * A point touched on the preview, in view coordinates.
 */
public class TouchPoint {
    public final float x;
    public final float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
