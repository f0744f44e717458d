package unnamed;

import android.media.audiofx.Visualizer;

/**
 * Captures the waveform of the voice message player's audio session for the play view's bars.
 */
public class VisualizerHelper {
    private final Visualizer visualizer;

    public VisualizerHelper(int audioSessionId) {
        visualizer = new Visualizer(audioSessionId);
    }

    public static int[] getCaptureSizeRange() {
        return Visualizer.getCaptureSizeRange();
    }

    public void setCaptureSize(int size) {
        visualizer.setCaptureSize(size);
    }

    public void setCaptureListener(Visualizer.OnDataCaptureListener listener) {
        visualizer.setDataCaptureListener(listener, Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    public void setEnabled(boolean enabled) {
        visualizer.setEnabled(enabled);
    }

    public void release() {
        visualizer.release();
    }
}
