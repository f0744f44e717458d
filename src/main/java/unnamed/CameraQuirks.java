package unnamed;

/**
 * Per-model corrections of the camera. No model here needs one: front pictures are not mirrored,
 * no extra quarter turns are added, auto flash needs no focus first and the preview keeps running
 * after a capture.
 */
public class CameraQuirks {
    public static boolean isFrontMirrored() {
        return false;
    }

    public static int getFrontRotationSteps() {
        return 0;
    }

    public static int getBackRotationSteps() {
        return 0;
    }

    public static boolean needsFocusForAutoFlash() {
        return false;
    }

    public static boolean stopsPreviewAfterCapture() {
        return false;
    }
}
