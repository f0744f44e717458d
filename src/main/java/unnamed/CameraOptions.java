package unnamed;

/**
 * Options of a camera screen: how the preview fills its frame and which view shows it, the views
 * of the layout it uses, focus and flash.
 */
public class CameraOptions {

    public enum Type {
        CROP, INSIDE
    }

    public enum PreviewType {
        SURFACE_VIEW, TEXTURE_VIEW, GL_SURFACE_VIEW, GL_TEXTURE_VIEW
    }

    public static Type scaleType = Type.CROP;

    public PreviewType previewType = PreviewType.SURFACE_VIEW;
    /**
     * The PreviewFrameLayout of the screen's layout.
     */
    public int previewLayoutId;
    /**
     * A FocusIndicator view of the layout; 0 uses the preview frame's own FocusLayout, drawn with
     * focusDrawables (focusing, success, failure) and focusBackground.
     */
    public int focusIndicatorId;
    public int[] focusDrawables;
    public int focusBackground;
    /**
     * A view brought in front of the preview once it is added; 0 for none.
     */
    public int frontViewId;
    public boolean focusEnabled = true;
    public boolean focusBeforeCapture;
    public boolean useSoftwareFocus;
    public boolean useFrontCamera;
    public boolean mirrorPreview;
    public boolean autoRotate;
    public boolean restartPreviewAfterCapture;
    public String defaultFlashMode;
}
