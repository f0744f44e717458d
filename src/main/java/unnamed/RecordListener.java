package unnamed;

/**
 * What a VoiceRecorder reports: a kept recording (file, its MD5, length in ms), a recorder error,
 * or a refused microphone.
 */
public interface RecordListener {
    void onRecordFinished(String path, String fileMD5, int duration);

    void onRecordError(String message);

    void onPermissionFailed(String message);
}
