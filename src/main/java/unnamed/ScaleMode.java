package unnamed;

/**
 * Camera preview options: how the preview fills its frame and which view shows it.
 */
public class ScaleMode {

    public enum Type {
        CROP, INSIDE
    }

    public enum PreviewType {
        SURFACE_VIEW, TEXTURE_VIEW, GL_SURFACE_VIEW, GL_TEXTURE_VIEW
    }

    public static Type scaleType = Type.CROP;
}
