package unnamed;

/**
 * Posted when the preview size is chosen: the preview's width over its height as shown upright.
 */
public class AspectRatioEvent {
    private final double aspectRatio;

    public AspectRatioEvent(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }
}
