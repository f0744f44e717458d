package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus on the camera preview: turns a point of the preview view into the camera's focus area,
 * starts the autofocus through the callback and shows its progress on the focus indicator.
 */
public class PreviewController {
    /**
     * The camera screen, which runs the autofocus.
     */
    public interface Callback {
        TouchPoint pickTouchPoint(ArrayList<TouchPoint> touchPoints);

        TouchPoint pickTouchPointNear(ArrayList<TouchPoint> touchPoints, TouchPoint point);

        void autoFocus();

        void cancelAutoFocus();
    }

    /**
     * Half the side of a focus area, in the camera's -1000..1000 coordinates.
     */
    private static final int AREA_HALF_SIZE = 100;

    /**
     * True from focusAt until the autofocus result arrives.
     */
    boolean autoFocusStarted;
    private FocusIndicator focusIndicator;
    private View previewView;
    private Callback callback;
    private List<Camera.Area> focusAreas;
    private boolean paused;

    public PreviewController(Context context) {
    }

    /**
     * Parameters of a newly opened camera; a new camera can focus again.
     */
    public void setParameters(Camera.Parameters parameters) {
        paused = false;
    }

    public void attach(FocusIndicator indicator, View view, Callback callback) {
        this.focusIndicator = indicator;
        this.previewView = view;
        this.callback = callback;
    }

    public void updatePreviewView(View view, boolean front, int displayOrientation) {
        previewView = view;
    }

    public void initFocusAreas() {
        focusAreas = new ArrayList<Camera.Area>();
        focusAreas.add(new Camera.Area(new Rect(-AREA_HALF_SIZE, -AREA_HALF_SIZE, AREA_HALF_SIZE, AREA_HALF_SIZE), 1));
    }

    public List<Camera.Area> getFocusAreas() {
        return focusAreas;
    }

    public void onCameraConfigured() {
        resetFocus();
    }

    public void resetFocus() {
        autoFocusStarted = false;
        if (focusIndicator != null) {
            focusIndicator.clear();
            focusIndicator.resetPosition();
        }
    }

    /**
     * Focuses at (x, y) of the preview view. Nothing happens while paused or unattached.
     */
    public void focusAt(float x, float y, boolean needShutter, boolean fromTouch) {
        if (paused || callback == null || previewView == null || previewView.getWidth() == 0) {
            return;
        }
        int cx = (int) (x / previewView.getWidth() * 2000 - 1000);
        int cy = (int) (y / previewView.getHeight() * 2000 - 1000);
        cx = BitmapDecoder.clamp(cx, -1000 + AREA_HALF_SIZE, 1000 - AREA_HALF_SIZE);
        cy = BitmapDecoder.clamp(cy, -1000 + AREA_HALF_SIZE, 1000 - AREA_HALF_SIZE);
        focusAreas = new ArrayList<Camera.Area>();
        focusAreas.add(new Camera.Area(new Rect(cx - AREA_HALF_SIZE, cy - AREA_HALF_SIZE,
                cx + AREA_HALF_SIZE, cy + AREA_HALF_SIZE), 1));
        CameraController.getInstance().setFocusAreas(focusAreas);
        focusIndicator.setPosition(x, y, previewView.getWidth(), previewView.getHeight(), fromTouch);
        focusIndicator.showStart();
        autoFocusStarted = true;
        callback.autoFocus();
    }

    public void onAutoFocus(boolean focused) {
        autoFocusStarted = false;
        if (focusIndicator != null) {
            if (focused) {
                focusIndicator.showSuccess();
            } else {
                focusIndicator.showFail();
            }
        }
    }

    public void pause() {
        paused = true;
        if (callback != null && autoFocusStarted) {
            callback.cancelAutoFocus();
        }
    }

    public void release() {
        resetFocus();
        previewView = null;
    }
}
