package com.selravik.video.lib;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the video recorder, whose native libraries (libffmpeg, libengine) are absent: it
 * replaces the JNI binding of the same name. Without an encoder the preview frames are not kept: a
 * recording is an .mp4 file holding only its file-type box (an empty file is not uploaded), named
 * and placed as the engine names it (the save directory, or mt_video/&lt;time&gt;/ on external
 * storage), and the listener hears of it when it starts.
 */
public final class MediaRecorder {
	private static final File MT_VIDEO_FILE = new File(Environment.getExternalStorageDirectory(), "mt_video");
	private static MediaRecorder instance;

	private final UpdateListener listener;
	private VideoRecordState state = VideoRecordState.NONE;
	private File saveDir;

	private MediaRecorder(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * The first call's listener is kept until destoryInstance; a null parameter always throws.
	 */
	public static MediaRecorder getInstance(int sampleRate, MediaRecorderParameter parameter,
			UpdateListener listener) {
		if (parameter == null) {
			throw new NullPointerException("Media recorder parameter can't null");
		}
		if (instance == null) {
			instance = new MediaRecorder(listener);
		}
		return instance;
	}

	public static MediaRecorder getInitedMediaRecorder() {
		return instance;
	}

	public static void destoryInstance() {
		instance = null;
	}

	/**
	 * No encoder: the quality is not used.
	 */
	public void setRecorderQuality(int quality) {
	}

	public void setSaveVideoDir(File file) {
		saveDir = file;
	}

	public VideoRecordState getVideoRecordState() {
		return state;
	}

	/**
	 * False when already recording, when external storage is not mounted or the file cannot be
	 * made.
	 */
	public synchronized boolean startRecording() {
		if (state == VideoRecordState.RECORDING
				|| !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		long time = System.currentTimeMillis();
		File dir = saveDir != null ? saveDir : new File(MT_VIDEO_FILE, String.valueOf(time));
		File mp4 = new File(dir, time + ".mp4");
		try {
			dir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(mp4)) {
				out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
			}
		} catch (IOException e) {
			return false;
		}
		state = VideoRecordState.RECORDING;
		listener.updateRecorderFile(mp4);
		listener.updateRestartValue();
		return true;
	}

	/**
	 * Takes a preview frame while recording; the frame itself is dropped.
	 */
	public synchronized boolean processVideoData(byte[] data, long timeStamp, short[] shortData, int length) {
		return state == VideoRecordState.RECORDING;
	}

	public synchronized void stopRecording() {
		state = VideoRecordState.STOPED;
	}

	public synchronized void finishRecording() {
		state = VideoRecordState.STOPED;
	}

	public interface UpdateListener {
		void updateRecorderFile(File mp4file);

		void updateRestartValue();
	}

	public enum VideoRecordState {
		NONE, RECORDING, STOPED
	}
}
