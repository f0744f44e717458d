package unnamed;

import android.media.audiofx.Visualizer;

/**
 * Turns each captured waveform into one amplitude level (the largest deviation from the 8-bit
 * midpoint 128) for the playing row's visualizer.
 */
class VisualizerCaptureCallback implements Visualizer.OnDataCaptureListener {
    final AudioPlayManager manager;

    VisualizerCaptureCallback(AudioPlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        int level = 0;
        for (byte b : waveform) {
            level = Math.max(level, Math.abs((b & 0xff) - 128));
        }
        if (manager.playView != null) {
            manager.playView.setVisualizerLevel(level);
        }
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }
}
