package unnamed;

/**
 * The camera's video recorder: what went wrong with a recording.
 */
public class VideoRecorder {
    public enum RecordError {
        NORMAL, ERROR_TYPE_AUDIO, ERROR_TYPE_VIDEO
    }
}
