package unnamed;

import java.io.File;

/**
 * Progress of a camera video recording.
 */
public interface VideoRecordCallback {
    void setVideoPath(File file);

    /**
     * duration: milliseconds recorded since the last call.
     */
    void onRecordProgress(long duration);

    void onRecordError(VideoRecorder.RecordError errorType);

    void onRecordStart();
}
